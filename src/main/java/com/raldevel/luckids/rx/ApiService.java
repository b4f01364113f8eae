/*
 * Declares the app's main HTTP endpoints as a Retrofit interface, covering groups, banners and
 * promotions, products and categories, trades and payment, kids, coupons and certificates.
 * RetrofitManager.createService builds its implementation from apiRetrofit, and no path here has a
 * leading slash, so Retrofit appends each one to that instance's base URL path. Every method
 * returns an RxJava Observable of BaseBean wrapping the payload, and the request is sent only when
 * the Observable is subscribed, once per subscription. BaseObserver, typed on BaseBean, can
 * consume these streams and split them by status code, and SchedulerTransformer can move the call
 * off the main thread.
 */
package com.raldevel.luckids.rx;

import com.raldevel.luckids.bean.BannerInfo;
import com.raldevel.luckids.bean.BaseBean;
import com.raldevel.luckids.bean.CategoryInfo;
import com.raldevel.luckids.bean.CertificateInfo;
import com.raldevel.luckids.bean.ConfirmOrderInfo;
import com.raldevel.luckids.bean.CouponInfo;
import com.raldevel.luckids.bean.GroupDetailInfo;
import com.raldevel.luckids.bean.GroupInfo;
import com.raldevel.luckids.bean.GroupScheduleInfo;
import com.raldevel.luckids.bean.GroupSelectsInfo;
import com.raldevel.luckids.bean.HotKeyInfo;
import com.raldevel.luckids.bean.MarketingProductInfo;
import com.raldevel.luckids.bean.ModifiedReqInfo;
import com.raldevel.luckids.bean.OrderItemInfo;
import com.raldevel.luckids.bean.OrderNumInfo;
import com.raldevel.luckids.bean.OrderReqInfo;
import com.raldevel.luckids.bean.PageBean;
import com.raldevel.luckids.bean.PayPrepareInfo;
import com.raldevel.luckids.bean.ProductDetailInfo;
import com.raldevel.luckids.bean.RefundInfo;
import com.raldevel.luckids.bean.StudentInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * Takes no parameters; Gson maps the JSON keys of the whole response onto
     * BaseBean<GroupSelectsInfo>.
     */
    @GET("luckids/group/groupSelects")
    Observable<BaseBean<GroupSelectsInfo>> getGroupSelects();

    /**
     * 获取拼团首页数据
     *
     * @param params
     * @return
     */
    @GET("luckids/group/home")
    Observable<BaseBean<PageBean<GroupInfo>>> getGroupHome(@QueryMap Map<String, Object> params,
                                                  @Query("orderType") int orderType,
                                                  @Query("pageIndex") long pageIndex,
                                                  @Query("pageSize") long pageSize);

    /**
     * 根据code获取banner信息
     *
     * @param code
     * @return
     */
    @GET("front/marketing/streamer")
    Observable<BaseBean<BannerInfo>> getBanner(@Query("code") String code);

    /**
     * 获取拼团详情
     *
     * @param param
     * @return
     */
    @GET("luckids/group/groupInfo")
    Observable<BaseBean<GroupDetailInfo>> getGroupInfo(@QueryMap Map<String, Object> param);

    /**
     * 拼团订单确认页面获取价格
     *
     * @param groupNo
     * @param itemNo
     * @param skuNo
     * @return
     */
    @GET("front/trade_linked/findBaseData")
    Observable<BaseBean<ConfirmOrderInfo>> getGroupConfirmInfo(@Query("groupNo") String groupNo,
                                                      @Query("itemNo") String itemNo,
                                                      @Query("skuNo") String skuNo);

    /**
     * 订单确认页面获取价格
     *
     * @param itemNo
     * @param skuNo
     * @return
     */
    @GET("front/trade_linked/findBaseData")
    Observable<BaseBean<ConfirmOrderInfo>> getConfirmOrderInfo(@Query("itemNo") String itemNo, @Query("skuNo") String skuNo);

    /**
     * 获取推广商品列表
     *
     * @return
     */
    @GET("front/marketing/promotions")
    Observable<BaseBean<List<MarketingProductInfo>>> getPromotions();

    /**
     * 分页获取商品列表
     *
     * @param category
     * @param keyword
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @GET("front/item/pagination")
    Observable<BaseBean<PageBean<MarketingProductInfo.ItemsBean>>> getProductPage(
            @Query("parentId") String category,
            @Query("title") String keyword,
            @Query("pageIndex") long pageIndex,
            @Query("pageSize") long pageSize);

    /**
     * 支付
     *
     * @param tradeNo
     * @return
     */
    @POST("luckids/trade/pay")
    Observable<BaseBean<PayPrepareInfo>> payTrade(@Query("tradeNo") String tradeNo);

    /**
     * 获取banner列表
     *
     * @return
     */
    @GET("front/marketing/banners")
    Observable<BaseBean<List<BannerInfo>>> getBanners();

    /**
     * 根据标题搜索商品
     *
     * @param title
     * @return
     */
    @GET("front/item/findAllByTitle")
    Observable<BaseBean<List<String>>> findProductTitles(@Query("title") String title);

    /**
     * 创建订单
     *
     * @param info
     * @return
     */
    @POST("luckids/trade/create_trade")
    Observable<BaseBean<PayPrepareInfo>> createTrade(@Body OrderReqInfo info);

    /**
     * A POST with neither body nor query parameters; the key arrives as the String payload of the
     * BaseBean.
     */
    @POST("luckids/trade/get_key")
    Observable<BaseBean<String>> getPayKey();

    /**
     * 获取我的订单列表
     *
     * @param status
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @GET("luckids/trade/page")
    Observable<BaseBean<PageBean<OrderItemInfo>>> getTradeOrders(@Query("status") int status,
                                                        @Query("pageIndex") long pageIndex,
                                                        @Query("pageSize") long pageSize);

    /**
     * 修改拼团信息
     *
     * @param request
     * @return
     */
    @POST("luckids/group/changeGroupInfo")
    Observable<BaseBean<String>> changeGroupInfo(@Body ModifiedReqInfo request);

    /**
     * 获取品类信息
     *
     * @return
     */
    @GET("front/category/queryAll")
    Observable<BaseBean<List<CategoryInfo>>> getCategories();

    /**
     * 根据商品号获取商品详情信息
     *
     * @param itemNo
     * @return
     */
    @GET("front/item/frontDetail")
    Observable<BaseBean<ProductDetailInfo>> getProductDetail(@Query("itemNo") String itemNo);

    /**
     * 添加新孩子
     *
     * @param info
     * @return
     */
    @POST("luckids/kids/add")
    Observable<BaseBean<StudentInfo>> addKid(@Body StudentInfo info);

    /**
     * 删除孩子
     *
     * @param kidsNo
     * @return
     */
    @POST("luckids/kids/del")
    Observable<BaseBean<String>> deleteKid(@Query("kidsNo") String kidsNo);

    /**
     * 获取我的孩子
     *
     * @return
     */
    @GET("luckids/kids/get_kids")
    Observable<BaseBean<List<StudentInfo>>> getKids();

    /**
     * 获取优惠券
     *
     * @param status    //查询参数
     * @param pageIndex //页码
     * @param pageSize  //页容量
     * @return
     */
    @GET("luckids/user/coupons")
    Observable<BaseBean<PageBean<CouponInfo>>> getCoupons(@Query("status") String status,
                                                 @Query("pageIndex") long pageIndex,
                                                 @Query("pageSize") long pageSize);

    /**
     * 通知后台支付成功状态
     *
     * @return
     */
    @GET("luckids/trade/pay_hm_notify")
    Observable<BaseBean<String>> payNotify(@Query("tradeNo") String tradeNo);

    /**
     * 退款
     *
     * @param remarks
     * @param tradeNo
     * @return
     */
    @GET("luckids/trade/refund")
    Observable<BaseBean<RefundInfo>> getRefund(@Query("remarks") String remarks, @Query("tradeNo") String tradeNo);

    /**
     * 获取拼团日程
     *
     * @return
     */
    @GET("luckids/group_schedule/all")
    Observable<BaseBean<List<GroupScheduleInfo>>> getGroupSchedules();

    /**
     * 获取热搜key词
     *
     * @return
     */
    @GET("front/marketing/hot_search")
    Observable<BaseBean<HotKeyInfo>> getHotSearch(@Query("code") String code);


    /**
     * 获取订单详情
     *
     * @param tradeNo
     * @return
     */
    @GET("luckids/trade/get_trade")
    Observable<BaseBean<OrderItemInfo>> getTrade(@Query("tradeNo") String tradeNo);

    /**
     * Although this is a POST, mobile and code travel as URL query parameters, not in a body, and
     * the result is the Boolean payload.
     */
    @POST("luckids/trade/verify_mobile")
    Observable<BaseBean<Boolean>> verifyMobile(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * Sends the trade number as the single query parameter of a GET, in the same way as getTrade,
     * payNotify and getRefund on the luckids/trade prefix.
     */
    @GET("luckids/trade/cancel")
    Observable<BaseBean<String>> cancelTrade(@Query("tradeNo") String tradeNo);

    /**
     * Takes no parameters; the counts come back in one OrderNumInfo.
     */
    @GET("luckids/trade/count_state")
    Observable<BaseBean<OrderNumInfo>> getOrderCount();

    /**
     * Takes the same pageIndex and pageSize pair as the other paged calls; nothing here fixes
     * whether pages start at 0 or 1.
     */
    @GET("luckids/certificate/page")
    Observable<BaseBean<PageBean<CertificateInfo>>> getCertificates(@Query("pageIndex") long pageIndex, @Query("pageSize") long pageSize);
}
