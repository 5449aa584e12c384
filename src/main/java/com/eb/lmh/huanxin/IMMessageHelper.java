/*
 * Sets up the chat client and builds the track and order payloads sent into a chat. getInstance
 * lazily creates one shared helper. initIMSDK sets the app key, tenant, console logging and Mi
 * push config on the client options. Only when ChatClient.init reports success does it initialize
 * the UI provider and Preferences. Each create method takes a fresh object from ContentFactory and
 * fills it through chained setters.
 */
package com.eb.lmh.huanxin;

import android.content.Context;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.hyphenate.helpdesk.model.VisitorTrack;
import com.hyphenate.push.EMPushConfig;

public class IMMessageHelper {

    public static IMMessageHelper instance;

    /**
     * The method itself is synchronized, so the first caller creates the instance and every later
     * call returns that same one.
     */
    public static synchronized IMMessageHelper getInstance(){
        if (instance==null){
            synchronized (IMMessageHelper.class){
                if (instance==null){
                    instance = new IMMessageHelper();
                }
            }
        }
        return instance;
    }


    public void initIMSDK(Context context){
        ChatClient.Options options = new ChatClient.Options();
        options.setAppkey("YOUR_APPKEY");
        options.setTenantId("YOUR_TENANT_ID");
        options.setConsoleLog(true);
        EMPushConfig.Builder builder =
                new EMPushConfig.Builder(context);
        builder.enableMiPush("YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");

        options.setPushConfig(builder.build());
        // UIProvider and Preferences are set up only after init returns true; on false neither is
        // touched.
        if (ChatClient.getInstance().init(context,options)) {
            UIProvider.getInstance().init(context);
            Preferences.init(context);
        }
    }

    /**
     * 创建商品消息
     * @param title 商品title
     * @param price 商品价格
     * @param desc 商品描述
     * @param imageUrl 商品图片
     * @return 创建的消息
     */
    public VisitorTrack createVisitorTrack(String title, String price, String desc, String imageUrl) {
        VisitorTrack track = ContentFactory.createVisitorTrack(null);
        track.title(title)
                .price(price)
                .desc(desc)
                .imageUrl(imageUrl);
        return track;
    }

    /**
     * Same as the four-argument version but leaves price unset, for items shown without a price.
     */
    public VisitorTrack createVisitorTrack(String title, String desc, String imageUrl) {
        VisitorTrack track = ContentFactory.createVisitorTrack(null);
        track.title(title)
                .desc(desc)
                .imageUrl(imageUrl);
        return track;
    }

    /**
     * 创建订单消息
     * @param title 订单标题
     * @param price 订单价格
     * @param desc 订单描述
     * @param imageUrl 订单图片
     * @return 创建的消息
     */
    public OrderInfo createOrderInfo(String title, String price, String desc, String imageUrl) {
        OrderInfo info = ContentFactory.createOrderInfo(null);
        info.title(title)
                .price(price)
                .desc(desc)
                .imageUrl(imageUrl);
        return info;
    }
}
