package gs.mobile.price.specs.UI;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the grid's last item comes into view. Page 1 is the one already
 * shown; no page is asked for again until the list has grown.
 */
public abstract class PaginationListener extends RecyclerView.OnScrollListener {

    private GridLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = false;

    public PaginationListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
        }
        if (!loading && layoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
            previousTotal = totalItemCount;
            loading = true;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int page);
}
