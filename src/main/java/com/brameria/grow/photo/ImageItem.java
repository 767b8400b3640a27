package com.brameria.grow.photo;

import java.io.Serializable;

/**
 * 封装图片信息
 */
public class ImageItem implements Serializable {
	/** 图片Id */
    public String imageId; 
    /** 缩略图地址 */
	public String thumbnailPath;
	/** 原图路径 */
	public String imagePath;
	/** 原图选取后是否被选中 */
	public boolean isSelected = false;

}
