/*
 * Holds one option row's title, subtitle and icon views, found by media3 ids, and makes the row
 * clickable through a handler given this holder.
 */
package app.player;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.R;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for an option.
 */
public final class OptionViewHolder extends RecyclerView.ViewHolder {
  public final PlayerControlView control;
  public final TextView title;
  public final TextView subtitle;
  public final ImageView icon;

  public OptionViewHolder(PlayerControlView control, View itemView) {
    super(itemView);
    this.control = control;
    if (Build.VERSION.SDK_INT < 26) {
      // Make the item focusable on API levels below 26.
      itemView.setFocusable(true);
    }
    title = itemView.findViewById(R.id.exo_main_text);
    subtitle = itemView.findViewById(R.id.exo_sub_text);
    icon = itemView.findViewById(R.id.exo_icon);
    // Each new holder gets its own click handler here; binding does not replace it.
    itemView.setOnClickListener(new PlayerClickHandler(2, this));
  }
}
