package com.tordalia.app.bean;

/**
 * 首页九宫格信息返回
 */
public class POIGridViewBean$POIGridView {
    public String imageURL; //图片的地址
    public String categoryId; //分类名称ID
    public String name; //分类名称
    public String recdId; //表的唯一值
}
