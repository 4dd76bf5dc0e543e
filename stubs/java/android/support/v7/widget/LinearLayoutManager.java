// Stand-in for the support library: LinearLayoutManager, the vertical list layout RecyclerView uses.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
