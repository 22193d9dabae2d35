/*
 * Holds app-wide constants: three cache directories under a "/chemiapp/" folder, relative API
 * paths, a few absolute web addresses, share keys, and the short labels used for click events. The
 * only values computed at run time are the three File fields. The String and int fields are
 * compile-time constants, so Java copies their values into the code that reads them, and reading
 * them does not load this class. Only the first access to a File field starts class
 * initialization. At that moment CMApplication.getInstance() must already return a usable context.
 */
package com.zalremex.customer.common;

import com.zalremex.customer.CMApplication;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class Gloable {


    // 超过规定时间重新登录
    public static final int SESSION_EXPIRE = 9930101;
    public static final int HTTPSUCCESS = 0;
    public static final String WEIXINACTION = "com.zalremex.gui.WEIXINACTION";
    /**
     * StorageUtils.getOwnCacheDirectory creates the named folder on external storage when it is
     * mounted and writable. Otherwise it falls back to the app's own cache directory, so callers
     * must not assume the path is on the SD card.
     */
    public static final File FILE_IMAGE_PATH = StorageUtils.getOwnCacheDirectory(
            CMApplication.getInstance(), "/chemiapp/images/");
    public static final File FILE_POST_PATH = StorageUtils.getOwnCacheDirectory(
            CMApplication.getInstance(), "/chemiapp/postImages/");
    public static final File ZIPCACHEFILE = StorageUtils.getOwnCacheDirectory(
            CMApplication.getInstance(), "/chemiapp/filecache/");

    public static final String URLINKTAG = "_refreshview";// 刷新页面字符串

    public static final String FILEHEADER = "file:///";// 本地文件前缀
    public static final String SHARECONTAINER = "carservice.example";// 分享key值
    public static final String SHARECONTAINER1 = "carservice-cn.example";// 分享key值
    public static final String SHARRDESCRIPTOR = "SHARRDESCRIPTOR";// 分享key值
    public static final String GETSERVICETAGURL = "insurance/config/system";

    // ----------------------LOGIN--------------------
    public static final String LOGINURL = "v2/user/mobile_login";// 登陆
    /**
     * This login path is separate from LOGINURL ("v2/user/mobile_login"), so changing one of them
     * leaves the other endpoint untouched.
     */
    public static final String LOGINUSERURL = "v2/user/login";// 替换登陆接口
    public static final String REGISTERURL = "v2/captcha/send_sms";// 发送验证码
    public static final String REGISTERBINDURL = "v2/user/set_bind_mobile";// 绑定手机

    public static final String WEIXINURL = "cooperator/weixin/oauth/login";// 微信
    public static final String QQURL = "cooperator/tencent/oauth/login";// QQ
    public static final String WEIBOURL = "cooperator/weibo/oauth/login";// 微博
    public static final String PUSHTOKENURL = "v2/user/device_register";// 上传token

    // ----------------------USER--------------------
    public static final String USERURL = "v2/user/profile";// 编辑个人信息
    public static final String MEURL = "v2/user/info";// 个人信息
    public static final String ADDCHOOSECARURL = "v2/user/add_car";// 新版本选车添加
    public static final String EDITUSERURL = "v2/user/edit";// 修改个人信息
    // 退出登录
    public static final String LOGOUTURL = "v2/user/logout";// 退出
    public static final String SYNCARURL = "insurance/car/add_car";// 添加车辆
    /**
     * This path holds the same string as EDITUSERURL. The two constants are independent, though,
     * so editing one does not change the other.
     */
    public static final String SAVECARURL = "v2/user/edit";// 保存车辆
    public static final String DELCARLISTURL = "v2/user/del_car";// 删除车辆
    public static final String EDITARVARTARURL = "v2/upload/avatar_form";// 修改头像
    public static final String RESETPASSURL = "v2/user/password";// 重置密码

    public static final String UPDATECARINFOURL = "v2/user/update_car";//切换车型后更新车信息
    /**
     * This is an absolute base ending in "/", so a file name can be appended directly. It must not
     * go through CMHttpClient.post/get, because getAbsolutelyUrl would put the API host in front
     * of it.
     */
    public static final String AVARTARURLTEPLATE = "http://static.carservice.example/a/";// 头像
    public static final String GETCARLISTSURL = "v2/user/cars";// 获取我的列表
    public static final String WODEJIFENURL = "v2/user/credit_list";// 我的积分

    public static final String YOUHUIQUANURL = "v2/coupon/couponList";// 优惠券列表
    public static final String DUIHUANURL = "v2/coupon/redeem";// 兑换优惠券
    // ----------------------QUESTION--------------------
    public static final String GETCARBRANDURL = "v2/car/vendor";// 获取品牌
    public static final String GETCARSERIESURL = "v2/car/vendor_tree";// 获取车型树
    public static final String WENDACARURL = "insurance/question/recommend";// 精选问题
    public static final String WENDAALLCARURL = "insurance/question/latest";// 全部问题
    public static final String XIANGQINGURL = "v2/question/detail";
    public static final String POSTQUESTIONURL = "v2/question/add";// 提交提问
    public static final String GUANZHUURL = "v2/question/follow";
    public static final String ADDANSWERURL = "v2/question/reply";// 提交回答
    public static final String XIANGGUANTIWEN = "v2/question/similar";// 相关问题
    public static final String QUXIAOGUANZHUURL = "v2/question/unfollow";// 取消关注
    // ----------------------MESSAGE--------------------
    public static final String MESSAGEURL = "v2/notification/message";// 消息列表
    public static final String MESSAGETONGZHIURL = "v2/notification/system";// 系统通知
    public static final String MESSAGEREADURL = "v2/notification/read_message";// 已读消息
    public static final String MESSAGEDELURL = "v2/notification/delete_message";// 删除消息

    /**
     * The unread-count request uses the "v2/common/ping" path rather than a notification path, so
     * the path to change for unread counts is this one.
     */
    public static final String GETUNREADURL = "v2/common/ping";// 获取未读消息数量


    // ---------------------  个人中心    -------
    public static final String TIWENURL = "v2/user/asked";// 提问
    public static final String ANSWERURL = "v2/user/answered";// 回答
    public static final String WODEGUANZHUURL = "v2/user/followed";// 我的关注

    // ----------------------  首页   -------
    public static final String SHOUYEURL = "insurance/home";// 首页
    public static final String SERVICEURL = "v2/service/navigation";// 精选服务
    public static final String JISHIURL = "v2/expert/info";// 技师信息
    public static final String ADVERTISEURL = "v2/events/ad";// 广告
    public static final String COMMONADSURL = "v2/common/ad";// 通用广告
    public static final String REMENURL = "insurance/article/bikan";// 热门信息

    public static final String ZHUANTIURL = "v2/exploration/topic";// 热门话题
    public static final String ZHUANTIDETAILSURL = "v2/exploration/topic_content";// 文章详情
    public static final String TOUTIAOURL = "v2/exploration/headline";// 头条

    // ----------------------  搜索  -------
    public static final String SEARCHKEYURL = "v2/search/suggest";// 关键字搜索
    public static final String SEARCHURL = "v2/search";// 搜索

    public static final String GETGLOABLECONFIGURL = "v2/config/system";// 系统配置参数
    /**
     * This is an absolute URL that already carries a query string. Passing it to getAbsolutelyUrl
     * would add a host prefix and a second "?", so it suits only code that takes a full URL, such
     * as CMHttpClient.getFile.
     */
    public static final String ABOUTURL = "http://m.carservice.example/about?third_origin=app";// 关于车米

    /**
     * This is an absolute page address, like ABOUTURL, and is not a path for the API client.
     */
    public static final String MYCARWEBURL="http://static.carservice.example/vipcard/tips.html";//粉丝卡说明

    //-------------保障推荐商家-----
    public static final String MYSSSSURL= "v2/user/getUserPartners"  ;// 我的推荐商家
    public static final String ADDSSSSURL= "v2/user/addUserPartner"  ;// 添加商家
    public static final String DELSSSURL="v2/user/delUserPartner";// 删除商家
    public static final String SSSPINGJIAURL="v2/user/addPartnerComment";// 评价商家


    /**
     * The click-event labels from here down are plain names, not URLs. Each value differs from its
     * constant name, so a search for a recorded event should use the value, for example
     * "ShouyeChooseCar".
     */
    public final static String ONCLICKSHOUYECHOOSECAR = "ShouyeChooseCar";//首页，点击选车
    public final static String ONCLICKWEIZHANG = "Weizhang";//首页，点击违章查询
    public final static String ONCLICKYONGHU = "Yonghu";//首页，点击用户
    public final static String ONCLICKSHOUYEMESSAGE = "ShouyeXiaoxi";//首页，点击消息
    public final static String ONCLICKSHOUYESEARCH = "ShouyeSearch";//首页，点击搜索

    public final static String ONCLICKMYCAR = "Wenda_mycar";//问答，点击我的车
    public final static String ONCLICKMYCARAll = "Wenda_mycar_all";//点击我的车型号，点击查看全部
    public final static String ONCLICKTUIJIAN = "Wenda_tuijian";//问答，点击推荐
    public final static String ONCLICKGUANZHU = "MyFocus";//我的关注
    public final static String ONCLICKANSWER = "MyAnswer";//我的回答
    public final static String ONCLICKTIWEN = "MyQuestion";//我的提问
    public final static String ONCLICKXIANGQING = "Details";//详情
    public final static String ONCLICKRENZHENG = "Renzheng";//认证图标
    public final static String ONCLICKBAOYANG = "Baoyang";//保养

    public final static String ONCLICKSHOUYEXINSHOUBIBEI = "ShouyeXinshouBibei";//首页，点击新手必备
    public final static String ONCLICKSHOUYETOUTIAO = "ShouyeToutiao";//首页，点击头条
    public final static String ONCLICKSHOUYEREMENZIXUN = "ShouyeRemenZixun";//首页，点击热点资讯
    public final static String ONCLICKSHOUYEREMEN = "ShouyeRenmen";//首页，点击人人都在看
    public final static String ONCLICKSHOUYEZHUANTI = "ShouyeZhuanTi";//首页，点击专题
    public final static String ONCLICKSHOUYEYIJINGZHUSHOU = "ShouyeYingjiZhuShou";//首页，点击应急助手
    public final static String ONCLICKFAXIANZHUANTI = "Faxian_zhuanti";//发现栏目，点击专题
    public final static String ONCLICKFAXIANREMEN = "Faxian_remen";//发现栏目，点击热门
    public static final String ONCLICKFAXIANTOUTIAO = "Faxian_toutiao";//发现栏目，点击头条

    public static final String ONCLICKMOREYOUHUI = "MoreYouhui";//点击更多优惠
    public static final String ONCLICKJISHIBOOK = "BookJishi";//点击预约技师
    public static final String ONCLICKJISHI = "Jishi";//点击技师
    public final static String ONCLICKFENXIANG = "Share";//分享

    public static final String ONCLICKCARD = "VipCard";//点击车米卡推广


    //--------------------------新版预约保养相关---------------------------
    public static final String YUYUECITYURL ="v2/partner/allowedAppointmentCity" ;//获取开放城市
    public static final String RENZHENGURL ="v2/partner/detail" ;//认证信息
    public static final String YUYUEZHUANJIA ="v2/partner/technicianList" ;//预约保养技师信息
    public static final String YUYUECHEPAI ="v2/partner/getShortProvinceName" ;//获取车牌
    public static final String BOOKINGYOUHUIURL ="v2/partner/appointmentEvents" ;//获取预约保养优惠等各种信息
    public static final String ADDYUYUEURL ="v2/partner/addAppointment" ;//添加预约
    public static final String COMPELETESERVICEURL ="v2/user/refreshAppointmentStatus" ;//感谢技师接口
    public static final String YUYUEFUWUURL ="v2/partner/getPartnerList" ;//进行预约保养的项目列表
    public static final String CHECKTIMEURL ="v2/partner/check_appointment_time" ;//检查预约时间
    public static final String MYBOOKINGSURL ="v2/user/appointment_list" ;//我的预约列表
    public static final String GETBOOKINFOURL ="v2/partner/appointment";//预约详情
    public static final String PARTNERSEARCHURL = "v2/partner/search";//搜索商家

    public static final String EDITPICURL = "v2/upload/image_form";//发布提问图片

    /**
     * Despite having no URL suffix in its name, this is a relative API path like the others, and
     * it resolves the same way through getAbsolutelyUrl.
     */
    public static final String GETUSERTICKETS= "v2/user/ticket";
}
