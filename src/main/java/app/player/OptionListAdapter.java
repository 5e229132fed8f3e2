/*
 * Backs a list of player options with titles, optional subtitles and icons, hiding the rows the
 * current player cannot run. Each bind asks isOptionAvailable, which checks the control's player
 * for commands, and collapses unavailable rows to zero size instead of removing them, so positions
 * stay matched to the arrays.
 */
package app.player;

import playback.PlayerHandle;
import playerimpl.PlayerEngine;

import recycler.RecyclerLayoutParams;
import recycler.RecyclerViewAdapter;
import recycler.RecyclerViewHolder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.ui.PlayerControlView;

/**
 * Adapter for the list of options.
 */
public final class OptionListAdapter extends RecyclerViewAdapter {

  public final PlayerControlView control;
  public final String[] titles;
  public final String[] subtitles;
  public final Drawable[] icons;

  public OptionListAdapter(PlayerControlView control, String[] titles, Drawable[] icons) {
    super();
    this.control = control;
    this.titles = titles;
    // Subtitles start all null, one slot per title, so each subtitle stays hidden until its entry
    // is filled in.
    this.subtitles = new String[titles.length];
    this.icons = icons;
  }

  @Override
  public final int getItemCount() {
    return titles.length;
  }

  @Override
  public final long getItemId(int int_) {
    // Ids are the positions themselves.
    return (long) int_;
  }

  @Override
  public final void onBindViewHolder(RecyclerViewHolder holder, int position) {
    final OptionViewHolder optionHolder = (OptionViewHolder) holder;
    boolean optionAvailable = isOptionAvailable(position);
    View itemView = optionHolder.itemView;
    if (optionAvailable) {
      itemView.setLayoutParams(new RecyclerLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    } else {
      itemView.setLayoutParams(new RecyclerLayoutParams(0, 0));
    }
    // icons must have at least as many entries as titles, or binding a later row throws
    // ArrayIndexOutOfBoundsException.
    optionHolder.title.setText(titles[position]);
    if (subtitles[position] != null) {
      optionHolder.subtitle.setText(subtitles[position]);
      optionHolder.subtitle.setVisibility(View.VISIBLE);
    } else {
      optionHolder.subtitle.setVisibility(View.GONE);
    }
    if (icons[position] != null) {
      optionHolder.icon.setImageDrawable(icons[position]);
      optionHolder.icon.setVisibility(View.VISIBLE);
    } else {
      optionHolder.icon.setVisibility(View.GONE);
    }
  }

  @Override
  public final RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Rows are inflated with the control's context rather than the parent's.
    return new OptionViewHolder(control, LayoutInflater.from(control.getContext()).inflate(2131558540, parent, false));
  }

  /**
   * Checks whether a specific option is available.
   *
   * @param position The option index.
   * @return Whether that option is available.
   */
  public final boolean isOptionAvailable(int position) {
    PlayerHandle player = control.Q0;
    // With no player every option reports unavailable, so every row collapses.
    if (player == null) {
      return false;
    }
    switch (position) {
      case 0:
        return ((PlayerEngine) player).hasCommand(13);
      case 1:
        // Option 1 needs both commands; positions past 1 are shown whenever a player is set.
        return ((PlayerEngine) player).hasCommand(30) && ((PlayerEngine) control.Q0).hasCommand(29);
      default:
        return true;
    }
  }

}
