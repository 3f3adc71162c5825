package com.evnofen.restructure.commom.bean;

import java.util.List;

/**
 * @interpretation 省级基础对象，包含了对应的城市与地区对象
 */
public class Province{
    public String name;//省对应名字
    public String code;//对应省编号
    public List<City> citys;//对应城市集合

    /**
     * @interpretation 城市对象
     */
    public static class City {
        public String name;//城市名字
        public String code;//城市对应编码
        public List<String> area;//对应地区集合
    }

}
