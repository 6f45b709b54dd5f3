/*
 * Lists the albums delivered by AlbumLoader and turns a tap into a result. onCreateView builds the
 * adapter and registers this fragment as the loader's listener, so albums arrive through
 * onAlbumInfos. In cover-preview mode, a summary row totalling every album's count is put first,
 * and a tap returns the folder name and bucket id straight to the caller. Otherwise a tap opens
 * PhotoPickActivity for that bucket with request code 2003. onActivityResult then passes an OK
 * result up and finishes, or merges extras from result code 2 into the arguments for the next
 * launch.
 */
package tv.mango.feedbackui.photopick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.athena.core.service.ServiceManager;
import tv.athena.klog.api.KLog;
import tv.athena.util.StringUtils;
import tv.mango.basesdk.kpi.IImageService;
import tv.mango.basesdk.kpi.basecomponent.MangoBaseFragment;
import tv.mango.feedbackui.ui.R;

public class AlbumPickFragment extends MangoBaseFragment implements AlbumDataListener {


    /**
     * Backs the list with an album list that only grows through addAlbums; every item id is 0, so
     * rows cannot be told apart by id.
     */
    public static class AlbumAdapter extends BaseAdapter {

        private List<AlbumInfo> albums = new ArrayList<>();
        private LayoutInflater inflater;

        public AlbumAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Null or empty input adds nothing but still notifies the list to redraw.
         */
        public void addAlbums(List<AlbumInfo> list) {
            if (list != null && list.size() > 0) {
                this.albums.addAll(list);
            }

            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.albums.size();
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside the list.
         */
        public AlbumInfo getAlbum(int position) {
            return this.albums.get(position);
        }

        @Override
        public Object getItem(int position) {
            return this.getAlbum(position);
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        /**
         * Reuses convertView and its tagged Holder, so each row's child views are looked up only
         * once, when the row is first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final Holder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_sharp_albums, parent, false);
                holder = new Holder();
                holder.thumb = convertView.findViewById(R.id.thumb);
                holder.name = convertView.findViewById(R.id.name);
                holder.count = convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
            }

            final AlbumInfo info = this.getAlbum(position);
            KLog.error("AlbumPickFragment", "jdoe, LocalAlbumModel.AlbumInfo2 = " + info);
            if (info == null) {
                return convertView;
            } else {
                // Uses the thumbnail when it is non-empty and the full image otherwise, loading it
                // through the image service with a default drawable.
                String thumb = StringUtils.INSTANCE.isEmpty(info.thumb) ? info.image : info.thumb;
                ServiceManager.getService(IImageService.class).loadUrl(thumb, holder.thumb, R.drawable.icon_default_singo);

                holder.name.setText(info.folder);
                // The count is shown in parentheses, so 12 becomes "(12)".
                holder.count.setText("(" + String.valueOf(info.count) + ")");
                return convertView;
            }
        }

        private class Holder {
            ImageView thumb;
            TextView name;
            TextView count;

            private Holder() {
            }
        }
    }

    private ListView listView;
    private AlbumPickFragment.AlbumAdapter adapter;
    private List<AlbumInfo> albums = new ArrayList<>();
    /**
     * Set in onCreateView from arguments or saved state; when true, taps return the album instead
     * of opening the photo grid.
     */
    private boolean previewCover;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AlbumInfo album = AlbumPickFragment.this.adapter.getAlbum(position);
            if (album == null) {
                return;
            }
            KLog.error("AlbumPickFragment", "mItemClicked, info = " + album);

            if(previewCover)
            {
                Intent intent = new Intent();
                intent.putExtra("params_folder_name", album.folder);
                intent.putExtra("params_bucket_id", album.bucketId);
                AlbumPickFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                AlbumPickFragment.this.getActivity().finish();
            }
            else {
                Intent intent = new Intent(AlbumPickFragment.this.getActivity(), PhotoPickActivity.class);
                // Copies all arguments so PhotoPickActivity sees the same config, then adds the
                // tapped album's bucket id on top.
                intent.putExtras(AlbumPickFragment.this.getArguments());
                intent.putExtra("params_bucket_id", album.bucketId);
                AlbumPickFragment.this.startActivityForResult(intent, 2003);
            }
        }
    };

    public AlbumPickFragment() {
    }

    public static AlbumPickFragment newInstance(Bundle args) {
        AlbumPickFragment fragment = new AlbumPickFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_sharp_girl_pick_albums, container, false);
        Bundle data;
        if (savedInstanceState == null) {
            data = this.getArguments();
        } else {
            data = savedInstanceState;
        }

        // Arguments must be non-null on first creation; after recreation, onSaveInstanceState has
        // put all arguments and previewCover into savedInstanceState.
        this.previewCover = data.getBoolean("params_preview_cover", false);
        this.listView = contentView.findViewById(R.id.listview);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.adapter = new AlbumPickFragment.AlbumAdapter(this.getActivity());
        this.listView.setAdapter(this.adapter);
        AlbumLoader.getInstance().loadAlbums(this.getActivity(), this);
        return contentView;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves every argument along with the current previewCover, so onCreateView can read
        // everything from one bundle after recreation.
        outState.putAll(this.getArguments());
        outState.putBoolean("params_preview_cover", this.previewCover);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2003) {
            // The photo result is forwarded unchanged to this activity's caller.
            if (resultCode == Activity.RESULT_OK) {
                this.getActivity().setResult(Activity.RESULT_OK, data);
                this.getActivity().finish();
            } else if (resultCode == 2 && data != null) {
                // Merges the returned extras into the arguments, so the next PhotoPickActivity
                // launch from this fragment receives them; other result codes and request codes
                // are ignored.
                this.getArguments().putAll(data.getExtras());
            }
        }

    }

    @Override
    public void onAlbumInfos(List<AlbumInfo> infos) {
        // Fills the list only while it is still empty and the view exists, so a delivery after
        // albums are shown adds nothing.
        if (this.adapter != null && infos != null && this.adapter.getCount() == 0) {

            if(previewCover)
            {
                // infos is changed in place, so the caller's list gains the row; if infos is empty
                // or cannot be modified, the exception is logged and the albums are added without
                // the summary row.
                try {
                    // For example, albums with counts 3 and 5 give a summary row of 8 at index 0,
                    // using the first album's image and thumb as its cover.
                    int totalCount = 0;
                    Iterator<AlbumInfo> iterator = infos.iterator();
                    while (iterator.hasNext()) {
                        totalCount += iterator.next().count;
                    }

                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.folder = this.getActivity().getString(R.string.str_photos_album_pick_all_folder);
                    // A fixed bucket id for the combined row; when tapped, it is returned through
                    // params_bucket_id like any other album's id.
                    albumInfo.bucketId = "REQUEST_ALL_PHOTOS";
                    albumInfo.count = totalCount;
                    albumInfo.image = infos.get(0).image;
                    albumInfo.thumb = infos.get(0).thumb;
                    infos.add(0, albumInfo);
                }
                catch (Exception e){
                    KLog.error("AlbumPickFragment", "onAlbumInfos", e);
                }
            }

            this.adapter.addAlbums(infos);
        }
    }

    @Override
    public void onAlbumFolders(List<Photo> infos) {
    }
}
