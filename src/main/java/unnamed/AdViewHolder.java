/*
 * Holds one RecyclerView row's icon and title views, looked up once by id when the row is created
 * so binding code can set them directly.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import torlabex.zek.ptvdomaker.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;

    public AdViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.title);
    }
}
