package com.tordalia.app.bean;

import java.util.ArrayList;

/**
 * 首页九宫格信息返回
 */
public class POIGridViewBean$Detail {
    public ArrayList<POIGridViewBean$POIGridView> dataList;

}
