/*
 * Binds a list of PetEntity items in which every row but the last shows a pet to choose and the
 * last row shows the favourite pet name. getItemViewType tags each position, and
 * onCreateViewHolder turns that tag into the matching binder.
 */
package app.pet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.live.wallpaper.theme.background.launcher.free.R;
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity;

import adapter.ControllerActions;
import viewholders.BaseViewBinder;

public final class PetListAdapter extends ControllerActions {
    @Override // adapter.ControllerActions
    public final BaseViewBinder onCreateViewHolder(int index) {
        // index is the view type from getItemViewType, so 0 always means the last row and any
        // other value means a pet row.
        if (index == 0) {
            // kind 13 of MultiLayoutHolder: the favourite pet name, or an offer to give one
            return new BaseViewBinder(1) {
                @Override
                public int getLayoutId() {
                    return R.layout.item_pet_wish_name;
                }

                @Override
                public void bindViews() {
                }

                @Override
                public void bindData(int position, Object data) {
                    // getFavoritePetName must be non-null, since isEmpty is called on it; an empty
                    // name shows the add-name prompt instead.
                    String name = ((PetEntity) data).getFavoritePetName();
                    // The root item view is cast to TextView directly, with no child lookup.
                    TextView text = (TextView) getItemView();
                    text.setText(name.isEmpty() ? text.getContext().getString(R.string.pet_favorite_name_add) : name);
                }
            };
        }
        // kind 14 of MultiLayoutHolder: a pet to wish for, marked when chosen or premium
        return new BaseViewBinder(1) {
            @Override
            public int getLayoutId() {
                return R.layout.item_pet_goods;
            }

            @Override
            public void bindViews() {
            }

            @Override
            public void bindData(int position, Object data) {
                PetEntity pet = (PetEntity) data;
                View view = getItemView();
                view.setSelected(pet.getSelect());
                Glide.with(view).load(pet.getThumbUrl()).into((ImageView) ViewCompat.requireViewById(view, R.id.pet_item_image));
                // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or
                // not the level is 0.
                ViewCompat.requireViewById(view, R.id.pet_item_vip).setVisibility(pet.getLevel() != 0 ? View.VISIBLE : View.INVISIBLE);
                ((TextView) ViewCompat.requireViewById(view, R.id.pet_item_text)).setText(pet.getOriginName());
            }
        };
    }

    // The last item uses its own layout
    @Override // adapter.ControllerActions
    public final int getItemViewType(int position) {
        // With 4 items, position 3 gets 0 and positions 0 to 2 get 1; an empty list matches no
        // position.
        if (this.items.size() - 1 == position) {
            return 0;
        }
        return 1;
    }
}
