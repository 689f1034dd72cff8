/*
 * Holds parallel title arrays for the pager pages and for the channel grid tiles; each Chinese
 * array lines up index by index with its English counterpart.
 */
package com.wz66.app.news;

public class Constant {
    public static final String[] NEWS_CHANNEL_TITLES = {
            "要闻",
            "龙湾",
            "街道",
            "视频",
            "财经",
            "教育",
            "生活",
            "招考",
            "数字报"
    };
    public static final String[] NEWS_CHANNEL_ENGLISH_TITLES = {
            "Focus News",
            "LW News",
            "Street",
            "Video",
            "Finance",
            "Education",
            "Life",
            "Recruitment",
            "Newspaper"
    };
    /**
     * The tile arrays drop the first page and add two entries, so tiles 0 to 7 match pages 1 to 8
     * (tile 0 "龙湾" is page 1), while tiles 8 and 9 have no page.
     */
    public static final String NEWS_CHANNEL_TITLE_TILES[] = {
            "龙湾",
            "街道",
            "视频",
            "财经",
            "教育",
            "生活",
            "招考",
            "数字报",
            "互动",
            "设置"
    };
    public static final String NEWS_CHANNEL_ENGLISH_TITLE_TILES[] = {
            "LW News",
            "Street",
            "Video",
            "Finance",
            "Education",
            "Life",
            "Recruitment",
            "Newspaper",
            "Interactive",
            "Settings",
    };
}
