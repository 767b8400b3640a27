/*
 * Static state shared by the pick, preview and post screens, so they all see the same chosen paths
 * and decoded previews. syncBitmaps and remove are synchronized on the class, so a removal cannot
 * interleave with a decode pass.
 */
package com.brameria.grow.photo;

import android.graphics.Bitmap;

import com.brameria.grow.util.ImageTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖选图的共享状态：选图页把路径加进drr，预览页按drr解码出bmp并可删除，
 * 发帖页上传drr里的图片，发完或离开时清空
 */
public class Bimp {

	/** 一次最多选几张图 */
	public static final int MAX_COUNT = 6;

	/** 已选图片的路径，按选择的先后 */
	public static List<String> drr = new ArrayList<String>();

	/** drr里已解码进bmp的张数(bmp对应drr的前max张) */
	public static int max = 0;

	/** 预览用的图片，和drr的前max张一一对应 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	/** true：bmp不可信，下次预览前按drr全部重新解码(新一轮选图开始时为true) */
	public static boolean act_bool = true;

	/** 还能再选几张 */
	public static int remain() {
		// Clamped so that a drr already past MAX_COUNT gives 0 rather than a negative count.
		return Math.max(0, MAX_COUNT - drr.size());
	}

	/**
	 * 让bmp与drr对上：bmp不可信或张数对不上时清空重来，再解码drr里还没解码的图片。
	 * 解码费时，在工作线程里调用
	 */
	public static synchronized void syncBitmaps(int width, int height) {
		if (act_bool || bmp.size() != max || max > drr.size()) {
			bmp.clear();
			max = 0;
		}
		// Decodes only the paths past max. With 5 paths and max at 3, indices 3 and 4 are decoded
		// and max ends at 5.
		while (max < drr.size()) {
			bmp.add(ImageTools.convertToBitmap(drr.get(max), width, height));
			max++;
		}
		act_bool = false;
	}

	/** 去掉第position张已选图片 */
	public static synchronized void remove(int position) {
		if (position < 0 || position >= drr.size()) {
			return;
		}
		drr.remove(position);
		// bmp can be shorter than drr before a sync. Removing a path beyond bmp's end leaves bmp
		// and max unchanged.
		if (position < bmp.size()) {
			bmp.remove(position);
			max = bmp.size();
		}
	}
}
