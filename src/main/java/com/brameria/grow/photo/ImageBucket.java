package com.brameria.grow.photo;

import java.util.List;

/**
 * 封装图片信息
 */
public class ImageBucket {
	/** 文件夹中图片总数 */
	public int count = 0;
	
	/** 文件夹名 */
	public String bucketName;
	
	/** 文件夹中图片地址集合 */
	public List<ImageItem> imageList;
	
}
