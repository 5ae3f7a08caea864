/*
 * Shows a fixed list of four sounds and plays the one the user taps. Tapping a row stores that
 * entry in `tinkle`, marks its id in the adapter's `buffer` and `index` fields, redraws the list
 * and streams the entry's URL. Each tap releases the previous `MediaPlayer` and builds a new one
 * that starts once async preparation ends. The buffering callback rewrites `buffer` on every
 * update, and that decides which row shows its buffer label.
 */
package com.branelio.wab.module_clock01.view.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.wab.module_clock01.R;
import com.branelio.wab.module_clock01.widget.bean.TinkleData;
import com.branelio.module_widget.common.Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 淡雅时钟
 * 声音选择
 */
public class Clock01TinkleActivity extends AppCompatActivity {

    private ListView listClock01Tinkle;

    /**
     * Filled once by `initTinkles`; the adapter gets this same list object, so row positions match
     * indices here.
     */
    private List<TinkleData> tinkles = new ArrayList<>();
    /**
     * Entry from the last tap, read by `player` and by the buffering callback; null until the
     * first tap.
     */
    private TinkleData tinkle;

    private TinkleAdapter adapter;//Tinkle数据适配器
    /**
     * Replaced on every tap and released in `onDestroy`.
     */
    private MediaPlayer mediaPlayer;//媒体播放

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `initTitle` and `initView` look up views by id.
        setContentView(R.layout.activity_clock01_tinkle);
        initTitle();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        listClock01Tinkle = (ListView) findViewById(R.id.list_clock01_tinkle);
        initTinkles();
        // The list is filled before the adapter is attached, so the first layout already shows all
        // four rows.
        initAdapter();
    }

    /**
     * 初始化声音列表
     */
    private void initTinkles() {
        // Each entry pairs a numeric id, a display name and a stream URL; the adapter picks rows
        // by id, so ids must stay distinct.
        tinkles.add(new TinkleData(70364, "tinkle01", "http://mp3.9ku.com/hot/2004/07-13/13034.mp3"));
        tinkles.add(new TinkleData(70365, "tinkle02", "http://mp3.9ku.com/mp3/646/645517.mp3"));
        tinkles.add(new TinkleData(70366, "tinkle03", "http://mp3.9ku.com/hot/2010/10-19/400027.mp3"));
        tinkles.add(new TinkleData(70367, "tinkle04", "http://mp3.9ku.com/hot/2013/07-02/539861.mp3"));
    }

    /**
     * 适配器
     */
    class TinkleAdapter extends BaseAdapter {

        private Context context;
        private List<TinkleData> data;
        /**
         * Id of the row whose buffer label is visible; the default 0 matches no listed id, so no
         * label shows at first.
         */
        private long buffer;
        /**
         * Id of the row whose review image is visible; it also starts at 0, so no image shows
         * until a tap.
         */
        private long index;

        public void setBuffer(long buffer) {
            this.buffer = buffer;
        }

        public void setIndex(long index) {
            this.index = index;
        }

        public TinkleAdapter(Context context, List<TinkleData> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row already carries its holder in its tag, so views are looked up only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_clock01_tinkle, parent, false);
                holder.txtTinkleName = (TextView) convertView.findViewById(R.id.txt_tinkle_name);
                holder.txtTinkleBuffer = (TextView) convertView.findViewById(R.id.txt_tinkle_buffer);
                holder.imgTinkleReview = (ImageView) convertView.findViewById(R.id.img_tinkle_review);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txtTinkleName.setText(data.get(position).getTinkleName());

            // Example: after tapping tinkle02, `buffer` and `index` are both 70365, so only the
            // second row shows both views.
            if (data.get(position).getTinkleId() == buffer) {
                holder.txtTinkleBuffer.setVisibility(View.VISIBLE);
            } else {
                holder.txtTinkleBuffer.setVisibility(View.GONE);
            }

            if (data.get(position).getTinkleId() == index) {
                holder.imgTinkleReview.setVisibility(View.VISIBLE);
            } else {
                holder.imgTinkleReview.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView txtTinkleName;
            TextView txtTinkleBuffer;
            ImageView imgTinkleReview;
        }
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {

        adapter = new TinkleAdapter(Clock01TinkleActivity.this, tinkles);
        listClock01Tinkle.setAdapter(adapter);
        listClock01Tinkle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes `tinkles` directly because the adapter shows that same list
                // in order.
                tinkle = tinkles.get(position);
                selectTinkle();
            }
        });

    }

    /**
     * 选择当前声音
     */
    private void selectTinkle() {
        adapter.setBuffer(tinkle.getTinkleId());
        adapter.setIndex(tinkle.getTinkleId());
        // Both fields change before one redraw, so the rows update together.
        adapter.notifyDataSetChanged();
        player();
    }

    private void player() {

        // Releasing the old player before making a new one keeps only one stream alive when rows
        // are tapped in a row.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
        }

        try {
            mediaPlayer.setDataSource(tinkle.getTinkleUrl());
            // Preparation runs in the background; playback starts only in `onPrepared`.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                Log.i("onBufferingUpdate", percent + "%");
                // A percent of 100 or less sets `buffer` to -1, which matches none of the listed
                // ids and hides every buffer label; the list redraws on each update either way.
                if (percent > 100) {
                    adapter.setBuffer(tinkle.getTinkleId());
                } else {
                    adapter.setBuffer(-1);
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player exists only after a first tap; setting it to null after release keeps a
        // second release from reaching it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    private void initTitle() {
        ConstraintLayout cntTitle = (ConstraintLayout) findViewById(R.id.cnt_title);
        ImageView imgReturn = (ImageView) findViewById(R.id.img_return);
        // Top padding equal to the status bar height moves the title content below the status bar.
        cntTitle.setPadding(0, Tools.getStatusBarHeight(Clock01TinkleActivity.this), 0, 0);

        imgReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
