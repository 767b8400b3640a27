/*
 * Robolectric tests for WoDeFaBuFaTieActivity, the group post screen, together with the picture
 * picker and the detail list screen. The main test registers an in-memory media provider, seeds
 * three real PNG files, opens a group page and starts the post screen from its top bar. It then
 * checks the validation order, chooses a category from the ShaixuanWindow popup, adds pictures
 * through BucketSelectActivity and removes one in PhotoActivity. Finally it submits, checks the
 * stored post and its attachments, and refreshes the group list to find the post on top. Bimp.drr
 * is static and holds the chosen picture paths across screens, so each test clears it first.
 */
package com.brameria.grow.wode;

import static com.brameria.grow.qunzu.QunZuActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.grow.AppTestBase;
import com.brameria.grow.R;
import com.brameria.grow.photo.Bimp;
import com.brameria.grow.photo.BucketSelectActivity;
import com.brameria.grow.photo.PhotoActivity;
import com.brameria.grow.qunzu.activity.QunZuQuanZiActivity;
import com.brameria.grow.qunzu.model.QunZuQuanZiDataModel;
import com.brameria.grow.qunzu.model.QunZuWoDeModel;
import com.brameria.grow.widget.ShaixuanWindow;
import com.brameria.grow.widget.XListView;
import com.brameria.grow.wode.activity.WoDeFaBuFaTieActivity;
import com.brameria.grow.wode.activity.WoDeFaBuFaTieDetailActivity;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** Writing a post in a group: category, title, text, pictures from the media store. */
public class WoDeFaBuFaTieTest extends AppTestBase {

	/** The device's media store: the rows a test inserts. */
	public static class Media extends ContentProvider {
		/**
		 * Newest first: insert puts each row at index 0.
		 */
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(0, values);
			// The returned URI ends in the row count, so the third insert returns a path ending in
			// /3.
			return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores selection, arguments and sort order and returns every row in list order. _ID
			// is position + 1, so the newest row gets id 1, and any column a row lacks comes back
			// as null.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < rows.size(); i++) {
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					row[c] = projection[c].equals(MediaStore.Images.Media._ID) ? String.valueOf(i + 1) : rows.get(i).get(projection[c]);
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports the same image type.
			return "image/png";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Delete and update change nothing and report 0 rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Shared with submit so that helper can click the screen's submit button.
	 */
	private WoDeFaBuFaTieActivity fatie;

	private void submit() {
		fatie.findViewById(R.id.wode_fabu_fatie_submit).performClick();
	}

	private void photo(String name) throws Exception {
		File file = new File(app.getCacheDir(), name);
		// Writes a real 64×48 PNG so that the picker and the preview can decode it.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		// Every photo goes into the same bucket.
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
		app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	@Test
	public void postWithCategoryAndPicturesShowsInTheGroup() throws Exception {
		Bimp.drr.clear();
		// The provider is registered under "media", the authority of MediaStore's external images
		// URI, so the inserts below reach it.
		Robolectric.setupContentProvider(Media.class, "media");
		photo("a.png");
		photo("b.png");
		photo("c.png");
		// Without this permission the album screen cannot query the provider.
		shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
		signIn("1");
		QunZuWoDeModel model = new QunZuWoDeModel();
		model.setId("1");
		QunZuQuanZiActivity page = Robolectric.buildActivity(QunZuQuanZiActivity.class,
				new Intent(app, QunZuQuanZiActivity.class).putExtra("model", model)).setup().get();
		final XListView news = (XListView) page.findViewById(R.id.qunzu_quanzi_news);
		waitUntil(() -> rows(news).getCount() == 10);
		((ViewGroup) page.findViewById(R.id.topbar)).getChildAt(1).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals("1", intent.getStringExtra("gid"));
		fatie = Robolectric.buildActivity(WoDeFaBuFaTieActivity.class, intent).setup().get();
		final ShaixuanWindow types = ReflectionHelpers.getField(fatie, "shaixuanWindow");
		// The category list loads asynchronously into the popup; three categories are expected.
		waitUntil(() -> types.getList() != null && types.getList().size() == 3);

		// the code's checks, in order: title, text, category
		submit();
		// Each check is synchronous, so its toast can be asserted right after the click.
		assertEquals("标题不能为空", lastToast());
		((EditText) fatie.findViewById(R.id.wode_fabu_fatie_title)).setText("冰雪大世界亲子攻略");
		submit();
		assertEquals("内容不能为空", lastToast());
		((EditText) fatie.findViewById(R.id.wode_fabu_fatie_content)).setText("早点去排队，带好暖宝宝。");
		submit();
		assertEquals("类型不能为空", lastToast());
		fatie.findViewById(R.id.wode_fabu_fatie_type_select).performClick();
		// The popup's content view is a ListView; row 1 is the category that is stored later as
		// cid 12.
		ListView items = (ListView) types.pw.getContentView();
		assertEquals("求助问答", ((TextView) items.getAdapter().getView(1, null, items).findViewById(R.id.tv)).getText().toString());
		items.performItemClick(null, 1, 1);
		assertEquals("求助问答", ((TextView) fatie.findViewById(R.id.wode_fabu_fatie_type_title)).getText().toString());

		// three pictures from the album, one dropped in the preview
		ViewGroup images = (ViewGroup) fatie.findViewById(R.id.wode_fabu_fatie_get_image);
		// The last child of the image strip is the add button; dialog item 1 opens the album.
		images.getChildAt(images.getChildCount() - 1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent albumRequest = shadowOf(fatie).getNextStartedActivity();
		BucketSelectActivity album = Robolectric.buildActivity(BucketSelectActivity.class, albumRequest).setup().get();
		final ListView buckets = (ListView) album.findViewById(R.id.bucket_select_list);
		// Waits for both bucket entries and opens the first, then taps grid positions 0 to 2 to
		// pick all three photos.
		waitUntil(() -> buckets.getAdapter().getCount() == 2);
		shadowOf(buckets).performItemClick(0);
		GridView grid = (GridView) album.findViewById(R.id.bucket_select_grid);
		for (int i = 0; i < 3; i++) {
			shadowOf(grid).performItemClick(i);
		}
		((ViewGroup) album.findViewById(R.id.topbar)).getChildAt(1).performClick();
		shadowOf(fatie).receiveResult(albumRequest, shadowOf(album).getResultCode(), null);
		// Three pictures plus the add button make four children.
		assertEquals(4, images.getChildCount());
		images.getChildAt(0).performClick();
		Intent previewRequest = shadowOf(fatie).getNextStartedActivity();
		PhotoActivity preview = Robolectric.buildActivity(PhotoActivity.class, previewRequest).setup().get();
		// The preview decodes the pictures into Bimp.bmp in the background, so clicking delete
		// before that has nothing to act on.
		waitUntil(() -> !Bimp.bmp.isEmpty());
		((ViewGroup) preview.findViewById(R.id.topbar)).getChildAt(1).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming drops the shown picture, so two paths remain and the strip goes from 4 to 3
		// children once the result is returned.
		waitUntil(() -> Bimp.drr.size() == 2);
		shadowOf(fatie).receiveResult(previewRequest, shadowOf(preview).getResultCode(), null);
		assertEquals(3, images.getChildCount());

		submit();
		waitUntil(() -> fatie.isFinishing());
		assertEquals("发帖成功", lastToast());
		JsonObject post = Backend.find("posts", "title", "冰雪大世界亲子攻略");
		assertEquals("12", post.get("cid").getAsString());
		assertEquals("1", post.get("uid").getAsString());
		// both pictures, in the order their uploads answered (they run side by side); the first is the post's picture
		assertEquals(2, post.getAsJsonArray("images").size());
		for (JsonObject attachment : Backend.table("attachments")) {
			assertTrue(post.getAsJsonArray("images").contains(attachment.get("url")));
		}
		assertEquals(post.getAsJsonArray("images").get(0).getAsString(), post.get("image").getAsString());

		// Calls the list's refresh listener directly, as a pull-to-refresh would, and waits for
		// the new post to appear first.
		ReflectionHelpers.<XListView.IXListViewListener>getField(news, "listener").onRefresh();
		waitUntil(() -> "冰雪大世界亲子攻略".equals(((QunZuQuanZiDataModel) rows(news).getItem(0)).getTitle()));
	}

	@Test
	public void nonMemberIsRefused() {
		Bimp.drr.clear();
		// User 3 is not a member of group 5.
		signIn("3");
		fatie = Robolectric.buildActivity(WoDeFaBuFaTieActivity.class,
				new Intent(app, WoDeFaBuFaTieActivity.class).putExtra("gid", "5")).setup().get();
		final ShaixuanWindow types = ReflectionHelpers.getField(fatie, "shaixuanWindow");
		waitUntil(() -> types.getList() != null && types.getList().size() == 3);
		((EditText) fatie.findViewById(R.id.wode_fabu_fatie_title)).setText("想加入");
		((EditText) fatie.findViewById(R.id.wode_fabu_fatie_content)).setText("请问怎么报名");
		// Sets the category reflectively instead of going through the popup.
		ReflectionHelpers.setField(fatie, "cid", "51");
		submit();
		// The backend refuses the post; the screen stays open and group 5 gains no post with this
		// title.
		waitUntil(() -> "请先加入该群组再发帖".equals(lastToast()));
		assertFalse(fatie.isFinishing());
		assertTrue(Backend.where("posts", "gid", "5").stream().noneMatch(p -> p.get("title").getAsString().equals("想加入")));
	}

	@Test
	public void detailScreenShowsItsEntries() {
		WoDeFaBuFaTieDetailActivity detail = Robolectric.buildActivity(WoDeFaBuFaTieDetailActivity.class).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.wode_fabu_fatie_detail_listview);
		// Built with no extras and no sign-in, the detail screen shows four fixed entries, the
		// first being "one".
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("one", list.getAdapter().getItem(0));
	}
}
