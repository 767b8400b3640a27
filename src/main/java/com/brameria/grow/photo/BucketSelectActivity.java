/*
 * Lets the user pick images from the media store on two levels: a folder list built on a worker
 * thread, then a grid for the chosen folder. New picks stay in picked until the right topbar
 * button appends them to Bimp.drr; leaving with back adds nothing. toggle checks Bimp.remain(), so
 * new picks stop once drr plus picked reaches the cap. Paths already in drr show as checked but
 * cannot be toggled. currentBucket decides which level is on screen and what the back key does.
 */
package com.brameria.grow.photo;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.grow.BaseActivity;
import com.brameria.grow.R;
import com.brameria.grow.baseAdapter.MyListBaseAdapter;
import com.brameria.grow.myview.Topbar;
import com.brameria.grow.thread.ThreadPool;
import com.brameria.grow.thread.ThreadPools;
import com.brameria.grow.util.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从相册选图：先列出手机里的图片文件夹，点开一个后勾选图片(可跨文件夹)，
 * 已在Bimp.drr里的算已选。点"完成"把新选的路径加到Bimp.drr末尾(总数不超过Bimp.MAX_COUNT)，
 * 结果码102；直接返回则什么也不加
 */
public class BucketSelectActivity extends BaseActivity {

	/** 结果码：Bimp.drr末尾加了新选的图片 */
	public static final int RESULT_PICKED = 102;
	/**
	 * The what value of the one message the worker posts.
	 */
	private static final int BUCKETS_READY = 1;
	/**
	 * Request code that links onRequestPermissionsResult to the request made in
	 * dealLogicAfterInitView.
	 */
	private static final int REQUEST_READ_IMAGES = 1;
	/**
	 * Column count of the grid, also used to size each cell.
	 */
	private static final int COLUMNS = 3;

	private Topbar topbar;
	private ListView bucketList;
	private GridView imageGrid;
	private TextView emptyView;
	private BucketAdapter bucketAdapter;
	private ImageAdapter imageAdapter;
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/** 正在看的文件夹，null表示在文件夹列表 */
	private ImageBucket currentBucket;
	/** 这次新勾选的图片路径 */
	private List<String> picked = new ArrayList<String>();

	/**
	 * Created on the main thread, so the worker's message is handled on the UI thread, where the
	 * adapters and views can be touched.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog shown by loadBuckets is closed whatever message arrives.
			dismissLoadDialog();
			if (msg.what == BUCKETS_READY) {
				buckets.clear();
				// msg.obj is the list built by queryBuckets, so the unchecked cast holds.
				buckets.addAll((List<ImageBucket>) msg.obj);
				bucketAdapter.notifyDataSetChanged();
				// queryBuckets returns an empty list when no image was found, and that is when the
				// empty text appears.
				emptyView.setVisibility(buckets.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}
	};

	@Override
	public void setContentLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bucket_select);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		bucketList = (ListView) findViewById(R.id.bucket_select_list);
		imageGrid = (GridView) findViewById(R.id.bucket_select_grid);
		emptyView = (TextView) findViewById(R.id.bucket_select_empty);
		bucketAdapter = new BucketAdapter();
		bucketList.setAdapter(bucketAdapter);
		imageAdapter = new ImageAdapter();
		imageGrid.setAdapter(imageAdapter);
		bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showImages(buckets.get(position));
			}
		});
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid is visible only after showImages has set currentBucket, so it is
				// non-null here.
				toggle(currentBucket.imageList.get(position));
			}
		});
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setOnTopbarClickListener(new Topbar.onTopbarClickListener() {

			@Override
			public void onSearchButtonClick() {

			}

			@Override
			public void onRightButtonClick() {
				// The cap was already enforced in toggle, so the new paths can be appended as they
				// are.
				Bimp.drr.addAll(picked);
				setResult(RESULT_PICKED);
				finish();
			}

			@Override
			public void onLeftButtonClick() {
				onBackPressed();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// Runtime permission exists only from Android 6. Older versions, or an already granted
		// permission, go straight to loading.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(readPermission()) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { readPermission() }, REQUEST_READ_IMAGES);
		} else {
			loadBuckets();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_READ_IMAGES) {
			// An empty result array, as when the request is interrupted, counts as a denial.
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, R.string.photo_no_permission, Toast.LENGTH_SHORT).show();
			}
			// 没给权限时也查一次，能看到多少算多少
			loadBuckets();
		}
	}

	@Override
	public void onClickEvent(View view) {

	}

	@Override
	public void onBackPressed() {
		// 在图片格子里时先回到文件夹列表
		if (currentBucket != null) {
			// Leaving the grid clears currentBucket, so the next back press finishes the activity.
			showBuckets();
		} else {
			super.onBackPressed();
		}
	}

	/** Android 13起读图片要READ_MEDIA_IMAGES */
	private String readPermission() {
		// Below Android 13 the older storage read permission is used instead.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES"
				: android.Manifest.permission.READ_EXTERNAL_STORAGE;
	}

	private void loadBuckets() {
		showLoadDialog();
		ThreadPools.startThread(new ThreadPool() {
			@Override
			public void start() {
				// The media-store query runs off the UI thread; its result reaches the UI only
				// through mHandler.
				List<ImageBucket> result = queryBuckets();
				Message msg = mHandler.obtainMessage(BUCKETS_READY, result);
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 查媒体库里的图片，新的在前，按文件夹分组；第一组"全部图片"含所有图片。
	 * 同一张图在两组里是同一个ImageItem，勾选状态一致
	 */
	private List<ImageBucket> queryBuckets() {
		// Folders are keyed by display name, so two folders with the same name merge into one
		// group.
		List<ImageBucket> result = new ArrayList<ImageBucket>();
		ImageBucket all = new ImageBucket();
		all.bucketName = getString(R.string.photo_all);
		all.imageList = new ArrayList<ImageItem>();
		LinkedHashMap<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = null;
		try {
			// Sorted newest first, so each folder's first item and the "all" group's first item
			// are its most recent image.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
					null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(1);
				// Rows without a file path are skipped, since each image is later loaded by path.
				if (TextUtils.isEmpty(path)) {
					continue;
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = path;
				String name = cursor.getString(2);
				if (TextUtils.isEmpty(name)) {
					// Images with no folder name are grouped under an empty name.
					name = "";
				}
				// LinkedHashMap keeps folders in the order first seen, which puts the folder with
				// the newest image first.
				ImageBucket bucket = byName.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					byName.put(name, bucket);
				}
				bucket.imageList.add(item);
				bucket.count++;
				// The same ImageItem is added to both lists, so a check made in one group shows in
				// the other.
				all.imageList.add(item);
				all.count++;
			}
		} catch (Exception e) {
			// A failure part way through ends the scan; images read before it are still grouped
			// and returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Groups are added only when at least one image exists. So every returned group has a
		// first image for BucketAdapter to show, and no images gives an empty list.
		if (all.count > 0) {
			result.add(all);
			result.addAll(byName.values());
		}
		return result;
	}

	private void showBuckets() {
		// With currentBucket null, ImageAdapter reports zero items.
		currentBucket = null;
		imageGrid.setVisibility(View.GONE);
		bucketList.setVisibility(View.VISIBLE);
		// Redraws the folder list on return from the grid.
		bucketAdapter.notifyDataSetChanged();
		topbar.setTitle(getString(R.string.photo_bucket_title));
	}

	private void showImages(ImageBucket bucket) {
		currentBucket = bucket;
		bucketList.setVisibility(View.GONE);
		imageGrid.setVisibility(View.VISIBLE);
		imageAdapter.notifyDataSetChanged();
		// Jumps back to the top, since the grid's scroll position would otherwise carry over from
		// the last folder.
		imageGrid.setSelection(0);
		showCount();
	}

	/** 标题：文件夹名(已选张数/最多张数) */
	private void showCount() {
		// Counts earlier selections and new picks together. With 2 paths in drr and 1 pick in a
		// folder named Camera, the title reads Camera(3/6).
		topbar.setTitle(currentBucket.bucketName + "(" + (Bimp.drr.size() + picked.size()) + "/"
				+ Bimp.MAX_COUNT + ")");
	}

	/** 勾选或取消一张；以前选过的不能在这里取消 */
	private void toggle(ImageItem item) {
		// Earlier selections can be removed only in the preview screen, not here.
		if (Bimp.drr.contains(item.imagePath)) {
			Toast.makeText(this, R.string.photo_chosen_tip, Toast.LENGTH_SHORT).show();
			return;
		}
		if (item.isSelected) {
			item.isSelected = false;
			// Removed by path, since picked holds paths rather than items.
			picked.remove(item.imagePath);
		} else if (picked.size() >= Bimp.remain()) {
			Toast.makeText(this, R.string.photo_max_tip, Toast.LENGTH_SHORT).show();
			return;
		} else {
			item.isSelected = true;
			picked.add(item.imagePath);
		}
		// Refreshes the check icons and the title count after every change.
		imageAdapter.notifyDataSetChanged();
		showCount();
	}

	/** 文件夹列表：第一张图、名字、张数 */
	private class BucketAdapter extends MyListBaseAdapter {

		BucketAdapter() {
			super(BucketSelectActivity.this);
		}

		@Override
		public int getCount() {
			return buckets.size();
		}

		@Override
		public Object getItem(int position) {
			return buckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(BucketSelectActivity.this).inflate(
						R.layout.item_bucket_select_bucket, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_bucket_select_bucket_image);
			TextView name = (TextView) convertView.findViewById(R.id.item_bucket_select_bucket_name);
			TextView count = (TextView) convertView.findViewById(R.id.item_bucket_select_bucket_count);
			ImageBucket bucket = buckets.get(position);
			name.setText(bucket.bucketName);
			count.setText(bucket.count + "张");
			// queryBuckets never returns a group without images, so index 0 exists; it is the
			// newest image in the folder.
			imageLoader.displayImage("file://" + bucket.imageList.get(0).imagePath, image);
			return convertView;
		}
	}

	/** 当前文件夹的图片格子，右上角是勾选状态 */
	private class ImageAdapter extends MyListBaseAdapter {

		private final int cellSize;

		ImageAdapter() {
			super(BucketSelectActivity.this);
			// Two columns of spacing are taken from the screen width before dividing. If 2dp
			// converts to 6px on a 1080px screen, each cell is (1080 - 12) / 3 = 356px.
			int spacing = DensityUtil.dip2px(BucketSelectActivity.this, 2);
			cellSize = (getScreenWidth() - spacing * (COLUMNS - 1)) / COLUMNS;
		}

		@Override
		public int getCount() {
			return currentBucket == null ? 0 : currentBucket.imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return currentBucket.imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(BucketSelectActivity.this).inflate(
						R.layout.item_bucket_select_image, parent, false);
				// The height is set only on newly inflated cells; recycled cells keep it, which
				// makes every cell square with its column width.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						cellSize));
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_bucket_select_image_image);
			ImageView check = (ImageView) convertView.findViewById(R.id.item_bucket_select_image_check);
			ImageItem item = currentBucket.imageList.get(position);
			imageLoader.displayImage("file://" + item.imagePath, image);
			// Paths already in drr also show as checked, although their items are not marked
			// selected.
			boolean chosen = item.isSelected || Bimp.drr.contains(item.imagePath);
			check.setImageResource(chosen ? R.drawable.checked_icon : R.drawable.unchecked_icon);
			return convertView;
		}
	}
}
