package app.camera.settings;

import grouping.GroupItem;

/**
 * The screen that shows group pages: a page asks it to open the page of a group.
 */
public interface GroupScreen {
    void openGroup(GroupItem item);
}
