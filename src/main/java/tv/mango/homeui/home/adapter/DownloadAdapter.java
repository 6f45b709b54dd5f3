/*
 * Binds each DownloadEntity in a list to a DownloadItemView row, and every row uses the same view
 * type. setDownloadList must be called before the RecyclerView asks for the count, because
 * getItemCount dereferences the list. When a row reports a deletion, the adapter fetches the whole
 * list again from the download service 300 ms later on the main looper and rebinds every row.
 */
package tv.mango.homeui.home.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import tv.athena.core.service.ServiceManager;
import tv.mango.download.api.IDownloadService;
import tv.mango.download.entity.DownloadEntity;
import tv.mango.homeui.home.view.DownloadItemView;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {
    Context context;
    /**
     * Replaced wholesale on each deletion reload, so a list passed to setDownloadList stops being
     * the one shown after the first delete.
     */
    private List<DownloadEntity> downloadList;

    public DownloadAdapter(Context context) {
        this.context = context;
    }

    public void setDownloadList(List<DownloadEntity> downloadList) {
        this.downloadList = downloadList;
    }

    @Override
    public int getItemCount() {
        // Throws if setDownloadList has not been called yet.
        return downloadList.size();
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        holder.downloadItem.setDownloadEntity(downloadList.get(position));
        // A new listener is set on every bind and replaces the one from the view's previous
        // binding.
        holder.downloadItem.setOnDeleteListener(new DownloadItemView.DeleteListener() {
            @Override
            public void onDelete() {
                // Reload the list shortly after the deletion has been handed to the service.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadList = ServiceManager.getService(IDownloadService.class).getDownloadList();
                        // The full refresh rebinds every row, because the reloaded list can differ
                        // from the old one at any index.
                        notifyDataSetChanged();
                    }
                }, 300L);
            }
        });
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadViewHolder(new DownloadItemView(context));
    }

    public static class DownloadViewHolder extends RecyclerView.ViewHolder {
        public DownloadItemView downloadItem;

        public DownloadViewHolder(DownloadItemView downloadItem) {
            super(downloadItem);
            this.downloadItem = downloadItem;
        }
    }
}
