/*
 * Empty subclass; all of its behavior comes from the inherited WXCallbackActivity.
 */
package com.wz66.app.lw_news.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
