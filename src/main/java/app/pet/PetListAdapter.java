package app.pet;

import adapter.ControllerActions;
import app.handlers.MultiLayoutHolder;
import viewholders.BaseViewBinder;

public final class PetListAdapter extends ControllerActions {
    @Override // adapter.ControllerActions
    public final BaseViewBinder onCreateViewHolder(int index) {
        // View type 0 (the last item) and view type 1 (every other item) map to two holder
        // layouts.
        if (index == 0) {
            return new MultiLayoutHolder(13);
        }
        return new MultiLayoutHolder(14);
    }

    // The last item uses its own layout
    @Override // adapter.ControllerActions
    public final int getItemViewType(int position) {
        // For an empty list size - 1 is -1, so no position gets type 0.
        if (this.items.size() - 1 == position) {
            return 0;
        }
        return 1;
    }
}
