/*
 * Applies a focus-change effect chosen by kind to the target given at construction. onFocusChange
 * casts target to the type its kind needs, so a mismatched pair throws ClassCastException on the
 * first focus change. Kinds 0 and 6 to 11 animate the view's scale over 150 ms. Kinds 7 to 11 also
 * scale and show a border and raise elevation, and 7 to 10 enlarge the title. Kind 1 updates the
 * CameraActivity player grid, kinds 2 to 5 handle the soft keyboard for a fragment, and a kind
 * below 0 or above 11 does nothing.
 */
package datepicker;

import tasks.FocusRunnable;

import ui.auth.LoginFragment;
import ui.auth.PhoneEditFragment;
import ui.auth.PhoneFragment;

import app.cameras.ui.CameraListFragment;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

/* material's TextInputLayout end icons do the work of kinds 12 and 13, kept below as copied text; they use these:
import g5.c_2;
import g5.h;
*/

import holders.CameraHolder;
import holders.ChannelHolder;
import holders.EventHolder;
import holders.PlayerHolder;
import holders.TileHolder;

import java.util.ArrayList;
import java.util.Iterator;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.ui.camera.CameraActivity;
import ru.sytator.mobile.sytator.ui.camera.CustomPlayerView;

public final class FocusEffectListener implements View.OnFocusChangeListener {
    /**
     * Picks the switch branch. It is fixed per instance, so one listener always produces the same
     * effect.
     */
    public final int kind;
    /**
     * The kind sets the type this is cast to: a View for 0, CameraActivity for 1, a fragment for 2
     * to 5, a TextView for 6 and a holder for 7 to 11.
     */
    public final Object target;

    public FocusEffectListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        InputMethodManager inputMethodManager;
        int visibility;
        float f;
        // Starts at 1 because the player1 branch below assigns nothing and relies on this default.
        int playerIndex = 1;
        // This is the unfocused scale. Kinds 0 and 11 overwrite it only on focus gain, so losing
        // focus animates back to 1.0.
        float scale = 1.0f;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                if (hasFocus) {
                    scale = 1.25f;
                }
                // Elevation 36 against 14 lifts the focused cell's shadow and draws it over
                // lower-elevation siblings.
                view.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
                ((View) obj).setElevation(hasFocus ? 36.0f : 14.0f);
                break;
            case 1:
                CameraActivity cameraActivity = (CameraActivity) obj;
                if (hasFocus) {
                    // The focused-frame background and padding are applied only outside
                    // fullscreen.
                    if (!cameraActivity.isFullscreen) {
                        // 2 dp, e.g. 4 px at density 2.0.
                        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, cameraActivity.getResources().getDisplayMetrics());
                        cameraActivity.playerContainerFullscreen.setBackgroundResource(R.drawable.bg_camera_player_focused);
                        cameraActivity.playerContainerFullscreen.setPadding(padding, padding, padding, padding);
                    }
                    // Clearing focus and selection on every player first leaves at most one
                    // selected, chosen by gridMode, and at most one focused, chosen by the view.
                    ArrayList players = cameraActivity.cameraPlayers;
                    Iterator it = players.iterator();
                    while (it.hasNext()) {
                        CustomPlayerView customPlayerView = (CustomPlayerView) it.next();
                        customPlayerView.setFocused(false);
                        customPlayerView.setSelected(false);
                    }
                    // gridMode is static on CameraActivity. Values 0 to 3 select the player at
                    // that index, and any other value selects none. The list must hold more than
                    // gridMode entries, or get throws IndexOutOfBoundsException.
                    switch (CameraActivity.gridMode) {
                        case 0:
                            ((CustomPlayerView) players.get(0)).setSelected(true);
                            break;
                        case 1:
                            ((CustomPlayerView) players.get(1)).setSelected(true);
                            break;
                        case 2:
                            ((CustomPlayerView) players.get(2)).setSelected(true);
                            break;
                        case 3:
                            ((CustomPlayerView) players.get(3)).setSelected(true);
                            break;
                    }
                    // Maps the focused view to its list index. A view that is none of the four
                    // players gives -1, and no player gets focus.
                    if (view == cameraActivity.player0) {
                        playerIndex = 0;
                    } else if (view == cameraActivity.player1) {
                    } else if (view == cameraActivity.player2) {
                        playerIndex = 2;
                    } else if (view == cameraActivity.player3) {
                        playerIndex = 3;
                    } else {
                        playerIndex = -1;
                    }
                    if (playerIndex != -1) {
                        ((CustomPlayerView) players.get(playerIndex)).setFocused(true);
                    }
                    break;
                } else {
                    // On focus loss the work goes to FocusRunnable kind 14, posted to the
                    // container's queue so it runs after this callback returns.
                    cameraActivity.playerContainerFullscreen.post(new FocusRunnable(14, cameraActivity));
                    break;
                }
            case 2:
                CameraListFragment cameraListFragment = (CameraListFragment) obj;
                if (hasFocus) {
                    // On focus gain FocusRunnable kind 22 is posted to the view, but only if an
                    // InputMethodManager exists. On focus loss the soft keyboard is hidden for
                    // this view's window.
                    inputMethodManager = (InputMethodManager) cameraListFragment.requireContext().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        view.post(new FocusRunnable(22, cameraListFragment));
                        break;
                    } else {
                        // return and break end the method alike, since nothing follows the switch.
                        return;
                    }
                } else {
                    InputMethodManager inputMethodManager2 = (InputMethodManager) cameraListFragment.requireContext().getSystemService("input_method");
                    if (inputMethodManager2 != null) {
                        inputMethodManager2.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        break;
                    } else {
                        return;
                    }
                }
            case 3:
                // Kinds 3, 4 and 5 hide the soft keyboard when the view gains focus and do nothing
                // when it loses focus. They differ only in the fragment type cast from target.
                PhoneFragment phoneFragment = (PhoneFragment) obj;
                if (hasFocus) {
                    inputMethodManager = (InputMethodManager) phoneFragment.requireContext().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        break;
                    } else {
                        return;
                    }
                }
                break;
            case 4:
                LoginFragment loginFragment = (LoginFragment) obj;
                if (hasFocus) {
                    InputMethodManager inputMethodManager3 = (InputMethodManager) loginFragment.requireContext().getSystemService("input_method");
                    if (inputMethodManager3 != null) {
                        inputMethodManager3.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        break;
                    } else {
                        return;
                    }
                }
                break;
            case 5:
                PhoneEditFragment phoneEntryFragment = (PhoneEditFragment) obj;
                if (hasFocus) {
                    InputMethodManager inputMethodManager4 = (InputMethodManager) phoneEntryFragment.requireContext().getSystemService("input_method");
                    if (inputMethodManager4 != null) {
                        inputMethodManager4.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        break;
                    } else {
                        return;
                    }
                }
                break;
            case 6:
                if (hasFocus) {
                    // Kind 6 grows the view to 1.15, and separately shifts the target TextView by
                    // its end margin.
                    view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150L).start();
                } else {
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                }
                TextView textView = (TextView) obj;
                // The cast requires the TextView's parent to give it RelativeLayout params, or
                // ClassCastException is thrown.
                ViewGroup.MarginLayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                if (hasFocus) {
                    // The end margin is 24 dp while focused, e.g. 48 px at density 2.0.
                    // setLayoutParams is called again so the changed margin takes effect in
                    // layout.
                    f = textView.getResources().getDisplayMetrics().density * 24.0f;
                } else {
                    f = 0.0f;
                }
                marginLayoutParams.setMarginEnd((int) f);
                textView.setLayoutParams(marginLayoutParams);
                break;
            case 7:
                // The item view and its focusBorder animate to the same scale over the same 150
                // ms, so the border stays aligned with the item.
                CameraHolder cameraHolder = (CameraHolder) obj;
                float cameraScale = hasFocus ? 1.05f : 1.0f;
                view.animate().scaleX(cameraScale).scaleY(cameraScale).setDuration(150L).start();
                View cameraBorder = cameraHolder.focusBorder;
                cameraBorder.animate().scaleX(cameraScale).scaleY(cameraScale).setDuration(150L).start();
                // Elevation is 16 while focused and 4 otherwise. The border is shown (0) only
                // while focused and is GONE (8) otherwise.
                cameraHolder.card.setElevation(hasFocus ? 16.0f : 4.0f);
                if (hasFocus) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }
                cameraBorder.setVisibility(visibility);
                // setTextSize(float) uses sp, so the title goes from 11 sp to 16 sp.
                float cameraTextSize = hasFocus ? 16.0f : 11.0f;
                cameraHolder.title.setTextSize(cameraTextSize);
                break;
            case 8:
                TileHolder tileHolder = (TileHolder) obj;
                float tileScale = hasFocus ? 1.05f : 1.0f;
                view.animate().scaleX(tileScale).scaleY(tileScale).setDuration(150L).start();
                tileHolder.focusBorder.animate().scaleX(tileScale).scaleY(tileScale).setDuration(150L).start();
                // Elevation goes through setCardElevation on card instead of setElevation, and the
                // title goes from 12 sp to 20 sp.
                tileHolder.card.setCardElevation(hasFocus ? 16.0f : 4.0f);
                if (hasFocus) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }
                tileHolder.focusBorder.setVisibility(visibility);
                f = hasFocus ? 20.0f : 12.0f;
                tileHolder.title.setTextSize(f);
                break;
            case 9:
                PlayerHolder playerHolder = (PlayerHolder) obj;
                float playerScale = hasFocus ? 1.05f : 1.0f;
                view.animate().scaleX(playerScale).scaleY(playerScale).setDuration(150L).start();
                View playerBorder = playerHolder.focusBorder;
                playerBorder.animate().scaleX(playerScale).scaleY(playerScale).setDuration(150L).start();
                // Elevation goes on the holder's itemView itself rather than on a card.
                playerHolder.itemView.setElevation(hasFocus ? 16.0f : 4.0f);
                if (hasFocus) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }
                playerBorder.setVisibility(visibility);
                float playerTextSize = hasFocus ? 16.0f : 11.0f;
                playerHolder.title.setTextSize(playerTextSize);
                break;
            case 10:
                ChannelHolder channelHolder = (ChannelHolder) obj;
                // The title's selected state follows focus, and the rest matches kind 8.
                channelHolder.title.setSelected(hasFocus);
                float channelScale = hasFocus ? 1.05f : 1.0f;
                view.animate().scaleX(channelScale).scaleY(channelScale).setDuration(150L).start();
                channelHolder.focusBorder.animate().scaleX(channelScale).scaleY(channelScale).setDuration(150L).start();
                channelHolder.card.setCardElevation(hasFocus ? 16.0f : 4.0f);
                if (hasFocus) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }
                channelHolder.focusBorder.setVisibility(visibility);
                f = hasFocus ? 20.0f : 12.0f;
                channelHolder.title.setTextSize(f);
                break;
            case 11:
                // Kind 11 scales the view and border like 7 to 10 but leaves any title size
                // unchanged.
                if (hasFocus) {
                    scale = 1.05f;
                }
                view.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
                EventHolder eventHolder = (EventHolder) obj;
                eventHolder.focusBorder.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
                eventHolder.card.setElevation(hasFocus ? 16.0f : 4.0f);
                if (hasFocus) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }
                eventHolder.focusBorder.setVisibility(visibility);
                break;
            /* material's TextInputLayout end icons (clear text, dropdown) do this work: their focus listeners, copied here, read hidden fields.
            case 12:
                c_2 focusHandler = (c_2) obj;
                focusHandler.t(focusHandler.u());
                break;
            // Kind 13 and any other unmatched value, negative ones included, cast target to h; on
            // focus loss it also calls t(false) and clears m.
            default:
                h focusState = (h) obj;
                focusState.l = z;
                focusState.q();
                if (!z) {
                    focusState.t(false);
                    focusState.m = false;
                    break;
                }
                break;
            */
        }
    }
}
