/*
 * Declares the app's server API as a Retrofit service: each abstract method maps to a POST
 * endpoint, and Retrofit builds the working implementation at runtime, as RetrofitHttp.getRetrofit
 * does with create(HttpInterface.class). Most methods are form-url-encoded, so each @Field
 * argument becomes a name=value pair in the request body. Non-string arguments such as Object or
 * int are turned into text by the converter before sending. Two methods send a whole object
 * through @Body, which the Gson converter set up in RetrofitHttp serializes to JSON.
 * selSqueezingData puts its values in the URL query string with @Query despite using POST. Every
 * method returns Call<ResponseBody>, so callers get the raw response and must parse it themselves.
 */
package cn.symenex.dealer.drugdealer.http;

import cn.symenex.dealer.drugdealer.domain.TransactionRecord;
import cn.symenex.dealer.drugdealer.domain.UploadResultBean;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface HttpInterface {
	/**
	 * As a field of an interface this is implicitly public static final. The annotations below
	 * spell the "/medicine/rest" prefix out literally instead of using this constant, so changing
	 * it does not move any endpoint. RetrofitHttp keeps its own separate copy of the same value.
	 */
	String INTERFACE_URL = "/medicine/rest";
    /**
     * 上传所有产品
     */
    @FormUrlEncoded
    @POST("/medicine/rest/prod/addAllP")
    Call<ResponseBody> uploadproductData(@Field("jyid") String jyid,
                                         @Field("prod") String prod);

    /**
     * 上传所有供应商
     */
    @FormUrlEncoded
    @POST("/medicine/rest/supp/addAll")
    Call<ResponseBody> uploadSupplierData(@Field("jyid") String jyid,
                                          @Field("supps") String supps);

    /**
     * 上传所有采购订单
     */
    @FormUrlEncoded
    @POST("/medicine/rest/ware/allAddT")
    Call<ResponseBody> uploadPurchaseData(@Field("addWares") String addWares);

    /**
     * 注册用户
     */
    @FormUrlEncoded
    @POST("/medicine/rest/app/register")
    Call<ResponseBody> register(@Field("userid") String userid,
                                @Field("password") String password,
                                @Field("phone") String phone,
                                @Field("mac") String mac,
                                @Field("fxm") String fxm,
                                @Field("qymc") String qymc);

    /**
     * 上传所有销售订单
     */
    @FormUrlEncoded
    @POST("/medicine/rest/out/addT")
    Call<ResponseBody> newUploadSellOutData(@Field("addOuts") String addOuts);

    /**
     * 上传销售订单
     */
    @FormUrlEncoded
    @POST("/medicine/rest/out/add")
    Call<ResponseBody> uploadSellOutData(@Field("addOuts") String addOuts);

    /**
     * 上传所有客户
     */
    @FormUrlEncoded
    @POST("/medicine/rest/cust/addAll")
    Call<ResponseBody> addAll(@Field("jyid") String jyid, @Field("custs") Object custs);

    /**
     * 上传采购退货明细
     */
    @FormUrlEncoded
    @POST("/medicine/rest/productReturn/addProductReturnDateilNew")
    Call<ResponseBody> uplodPurchaseFromData(@Field("warehouserefund") String warehouserefund);

    /**
     * 上传采购退货主单
     */
    @FormUrlEncoded
    @POST("/medicine/rest/productReturn/addProductReturn")
    Call<ResponseBody> uplodPurchaseMianData(@Field("jyid") String jyid,
                                             @Field("sucode") String sucode,
                                             @Field("suname") String suname,
                                             @Field("creater") String creater,
                                             @Field("time") String time,
                                             @Field("bz") String bz,
                                             @Field("cgthnum") String cgthnum);


    /**
     * 上传销售退货明细
     */
    @FormUrlEncoded
    @POST("/medicine/rest/outRe/addOutReturnNew")
    Call<ResponseBody> uplodSellOutFromData(@Field("outRefund") String refund);

    /**
     * 上传销售退货主单
     */
    @FormUrlEncoded
    @POST("/medicine/rest/outRe/addOutRe")
    Call<ResponseBody> uplodSellOutMianData(@Field("jyid") String jyid,
                                            @Field("custcode") String custcode,
                                            @Field("custname") String custname,
                                            @Field("creater") String creater,
                                            @Field("thrq") String retime,
                                            @Field("bz") String bz,
                                            @Field("sucode") String sucode,
                                            @Field("suname") String suname,
                                            @Field("ckthnum") String ckthnum);


    /**
     * 新增产品
     */
    @FormUrlEncoded
    @POST("/medicine/rest/prod/addPro")
    Call<ResponseBody> addPro(@Field("cpid") String cpid, @Field("jyid") Object jyid,
                              @Field("cpname") Object cpname, @Field("pzwh") Object pzwh,
                              @Field("gg") Object gg, @Field("unit") Object unit,
                              @Field("cbprice") Object cbprice, @Field("xsprice") Object xsprice,
                              @Field("bzday") Object bzday, @Field("yjday") Object yjday,
                              @Field("sucode") Object sucode, @Field("suname") Object suname,
                              @Field("bz") Object bz);

    /**
     * 修改产品
     */
    @FormUrlEncoded
    @POST("/medicine/rest/prod/updatePro")
    Call<ResponseBody> updatePro(@Field("cpid") String cpid, @Field("jyid") Object jyid,
                                 @Field("cpname") Object cpname, @Field("pzwh") Object pzwh,
                                 @Field("gg") Object gg, @Field("unit") Object unit,
                                 @Field("cbprice") Object cbprice, @Field("xsprice") Object xsprice,
                                 @Field("bzday") Object bzday, @Field("yjday") Object yjday,
                                 @Field("sucode") Object sucode, @Field("suname") Object suname,
                                 @Field("bz") Object bz);

    /**
     * 删除产品
     */
    @FormUrlEncoded
    @POST("/medicine/rest/prod/deleteProd")
    Call<ResponseBody> deleteproductData(@Field("cpid") String cpid, @Field("jyid") String jyid);


    /**
     * 新增供应商
     */
    @FormUrlEncoded
    @POST("/medicine/rest/supp/addSupp")
    Call<ResponseBody> addSupp(@Field("sucode") String sucode, @Field("jyid") String jyid,
                               @Field("suname") String suname, @Field("province") String province,
                               @Field("city") String city, @Field("county") String county,
                               @Field("diZhi") String diZhi, @Field("scopen") String scopen,
                               @Field("supeo") String supeo, @Field("suphone") String suphone,
                               @Field("bz") String bz);

    /**
     * 修改供应商
     */
    @FormUrlEncoded
    @POST("/medicine/rest/supp/updateSupp")
    Call<ResponseBody> updateSupp(@Field("sucode") String sucode, @Field("jyid") Object jyid,
                                  @Field("dname") Object dname, @Field("suname") Object suname,
                                  @Field("province") String province, @Field("city") String city,
                                  @Field("county") String county, @Field("diZhi") Object diZhi,
                                  @Field("scopen") Object scopen, @Field("cupeo") Object cupeo,
                                  @Field("cuphone") Object cuphone, @Field("bz") Object bz);

    /**
     * 删除供应商
     */
    @FormUrlEncoded
    @POST("/medicine/rest/supp/deleteSupp")
    Call<ResponseBody> deleteSupplierData(@Field("sucode") String sucode, @Field("jyid") String jyid);


    /**
     * 修改客户
     */
    @FormUrlEncoded
    @POST("/medicine/rest/cust/updateCust")
    Call<ResponseBody> updateCust(@Field("custcode") String custcode, @Field("jyid") Object jyid,
                                  @Field("custname") Object custname, @Field("province") Object province,
                                  @Field("city") Object city, @Field("county") Object county,
                                  @Field("diZhi") Object diZhi, @Field("scopen") Object scopen,
                                  @Field("cupeo") Object cupeo, @Field("cuphone") Object cuphone,
                                  @Field("bz") Object bz);

    /**
     * 有效期对比查询
     */
    @FormUrlEncoded
    @POST("/medicine/rest/prod/queryYj")
    Call<ResponseBody> selPeriodData(@Field("jyid") String jyid, @Field("scrq1") String scrq1,
                                     @Field("cpname") String cpname, @Field("page") int page,
                                     @Field("suname") String suname, @Field("pc") String pc);

    /**
     * 上传删除客户
     */
    @FormUrlEncoded
    @POST("/medicine/rest/cust/deleteCust")
    Call<ResponseBody> deleteCust1(@Field("custcode") String custcode, @Field("jyid") String jyid);

    /**
     * 根据交易id查找所有产品
     */
    @FormUrlEncoded
    @POST("/medicine/rest/prod/queryPro1")
    Call<ResponseBody> productSyncData(@Field("jyid") String jyid);

    /**
     * 根据交易id查找所有供应商
     */
    @FormUrlEncoded
    @POST("/medicine/rest/supp/querySupp")
    Call<ResponseBody> supplierSyncData(@Field("jyid") String jyid);

    /**
     * 根据交易id查找所有客户
     */
    @FormUrlEncoded
    @POST("/medicine/rest/cust/queryCust")
    Call<ResponseBody> queryCust(@Field("jyid") String jyid);

    /**
     * 查询首营状态
     */
    @FormUrlEncoded
    @POST("/medicine/rest/Sjs/getCode")
    Call<ResponseBody> getCode(@Field("phone") String phone);

    /**
     * 提交首营
     */
    @FormUrlEncoded
    @POST("/medicine/rest/Sjs/Sfts")
    Call<ResponseBody> Sfts(@Field("phone") String phone);

    /**
     * 检测app更新类型
     */
    @POST("/medicine/rest/version/newone")
    Call<ResponseBody> newone();

    /**
     * 查询可使用的服务包
     */
    @FormUrlEncoded
    @POST("/medicine/rest/payment/getPaytype")
    Call<ResponseBody> getPayPackageData(@Field("userType") String userType);

    /**
     * 图片上传接口
     */
    @Multipart
    @POST("/medicine/rest/fileFunction/fileUpload")
    Call<ResponseBody> fileUpload(@Part("file") File file,
                                  @Part("datasort") String datasort, @Part("qyid") String qyid,
                                  @Part("phone") String phone, @Part("czrq") String czrq,
                                  @Part("czy") String czy);

    /**
     * 单据统计接口
     */
    @POST("/medicine/rest/fileFunction/statisticsCount")
    Call<ResponseBody> getStatisticsCount(@Body UploadResultBean dataBean);

    /**
     * 根据入库单号查询待退入库货号
     */
    @FormUrlEncoded
    @POST("/medicine/rest/productReturn/loadCombToCpid")
    Call<ResponseBody> byRkNumberGetCpNamesData(@Field("jyid") String jyid, @Field("rknum") String rknum);

    /**
     * 根据出库单号查询待退出库货号
     */
    @FormUrlEncoded
    @POST("/medicine/rest/outRe/queryOutBoundDetailsGroupBycpid")
    Call<ResponseBody> byCkNumberGetCpNamesData(@Field("jyid") String jyid, @Field("cknum") String cknum);

    /**
     * 新版，上传采购退货入库
     */
    @FormUrlEncoded
    @POST("/medicine/rest/productReturn/addT")
    Call<ResponseBody> newCommitInsReturnData(@Field("addProRe") String addProRe);

    /**
     * 新版，上传销售退货入库
     */
    @FormUrlEncoded
    @POST("/medicine/rest/outRe/addT")
    Call<ResponseBody> newCommitOutReturnData(@Field("addProRe") String addProRe);

    /**
     * 查询用户的积分
     */
    @FormUrlEncoded
    @POST("/medicine/rest/dcProd/getIntegral")
    Call<ResponseBody> getIntegral(@Field("phone") String phone, @Field("jyid") String jyid);

    /**
     * 查询用户的发票信息
     */
    @FormUrlEncoded
    @POST("/medicine/rest/dcProd/getInvoice")
    Call<ResponseBody> getInvoice(@Field("phone") String phone);

    /**
     * 查询数据底座优惠产品
     */
    @POST("/medicine/rest/dcProd/getDcProd")
    Call<ResponseBody> getDcProd();

    /**
     * 填写发票信息
     */
    @FormUrlEncoded
    @POST("/medicine/rest/dcProd/isertInvoice")
    Call<ResponseBody> isertInvoice(@Field("userid") String userid, @Field("invoiceType") String invoiceType,
                                    @Field("invoiceRise") String invoiceRise, @Field("address") String address,
                                    @Field("iphone") String iphone, @Field("contacts") String contacts,
                                    @Field("invoiceTax") String invoiceTax);

    /**
     * 更新用户的默认发票信息
     */
    @FormUrlEncoded
    @POST("/medicine/rest/dcProd/update")
    Call<ResponseBody> update(@Field("id") String id, @Field("invoiceType") String invoiceType,
                              @Field("invoiceRise") String invoiceRise, @Field("address") String address,
                              @Field("iphone") String iphone, @Field("contacts") String contacts,
                              @Field("invoiceTax") String invoiceTax);

    /**
     * 删除用户的默认发票信息
     */
    @FormUrlEncoded
    @POST("/medicine/rest/dcProd/delete")
    Call<ResponseBody> delete(@Field("id") String id);

    /**
     * 获取所有的物流费用
     */
    @POST("/medicine/rest/payment/kdfjsd")
    Call<ResponseBody> getSdKdfData();

    /**
     * 查询用户支付订单的开票信息
     */
    @FormUrlEncoded
    @POST("/medicine/rest/payment/getInvoiceRecord")
    Call<ResponseBody> getPayInvoiceData(@Field("userId") String userId);

    /**
     * 获取支付宝支付记录
     */
    @FormUrlEncoded
    @POST("/medicine/rest/payment/getAlipayOrder")
    Call<ResponseBody> getZfbPayData(@Field("orderid") String orderid);

    /**
     * 获取微信支付记录
     */
    @FormUrlEncoded
    @POST("/medicine/rest/payment/getWeChatOrder")
    Call<ResponseBody> getWechatPayData(@Field("orderid") String orderid);

    /**
     * 上传支付宝支付记录
     */
    @POST("/medicine/rest/payment/alipayAppPay")
    Call<ResponseBody> upZfbPayData(@Body TransactionRecord transactionRecord);

    /**
     * 上传微信支付记录
     */
    @POST("/medicine/rest/payment/weChatAppPay")
    Call<ResponseBody> upWechatPayData(@Body TransactionRecord transactionRecord);

    /**
     * 获取支付宝支付渠道数量
     */
    @FormUrlEncoded
    @POST("/medicine/rest/payment/appqu")
    Call<ResponseBody> getQuData(@Field("app") String app, @Field("ht") String ht, @Field("fp") String fp);

    /**
     * 新版，采购退货入库查询
     */
    @FormUrlEncoded
    @POST("/medicine/rest/productReturn/appCgth")
    Call<ResponseBody> newUpInsReturnData(@Field("page") String page, @Field("rows") String rows,
                                          @Field("jyid") String jyid);

    /**
     * 新版，销售退货入库查询
     */
    @FormUrlEncoded
    @POST("/medicine/rest/outRe/appXsth")
    Call<ResponseBody> newUpOutReturnData(@Field("page") String page, @Field("rows") String rows,
                                          @Field("jyid") String jyid);


    /**
     * 新版，删除采购退货入库，甚至其中的细单
     */
    @FormUrlEncoded
    @POST("/medicine/rest/productReturn/deleteWareReT")
    Call<ResponseBody> newDelInsReturnOrderData(@Field("cgthnum") String cgthnum, @Field("jyid") String jyid,
                                                @Field("uporde") String uporde);

    /**
     * 新版，删除销售退货入库，甚至其中的细单
     */
    @FormUrlEncoded
    @POST("/medicine/rest/outRe/deleteWareReT")
    Call<ResponseBody> newDelIOutReturnOrderData(@Field("ckthnum") String ckthnum, @Field("jyid") String jyid,
                                                 @Field("uporde") String uporde);


    /**
     * 根据sucode，查询授权过的入库单号
     */
    @FormUrlEncoded
    @POST("/medicine/rest/productReturn/loadProdNameComb")
    Call<ResponseBody> getPurchaseOrderNumData(@Field("jyid") String jyid, @Field("sucode") String sucode);


    /**
     * 根据cuscode，查询授权过的出库单号
     */
    @FormUrlEncoded
    @POST("/medicine/rest/outRe/queryOutBoundDetails")
    Call<ResponseBody> getSellOutOrderNumData(@Field("jyid") String jyid, @Field("sucode") String sucode);

    /**
     * 根据检验id跟供应商名称，查询待入库采购订单
     */
    @FormUrlEncoded
    @POST("/medicine/rest/ware/tbsjdAppp")
    Call<ResponseBody> getPutchaseOrderData(@Field("page") String page, @Field("rows") String rows, @Field("jyid") String jyid);

    /**
     * 新版，修改密码
     */
    @FormUrlEncoded
    @POST("/medicine/rest/app/newedit")
    Call<ResponseBody> edit(@Field("phone") String phone, @Field("ppwd") String ppwd,
                            @Field("editpassword") String editpassword, @Field("username") String username, @Field("email") String email);


    /**
     * 新版，根据检验id跟客户名称，查询待出库销售订单
     */
    @FormUrlEncoded
    @POST("/medicine/rest/out/tbckApp")
    Call<ResponseBody> getOutOrderData(@Field("page") String page, @Field("rows") String rows, @Field("jyid") String jyid);


    /**
     * 新版，根据检验id跟客户名称，删除待出库销售订单
     */
    @FormUrlEncoded
    @POST("/medicine/rest/out/deleteOut")
    Call<ResponseBody> delOutOrderData(@Field("cknum") String cknum, @Field("jyid") String jyid, @Field("uporde") String uporde);

    /**
     * 新版，删除未入库采购订单
     */
    @FormUrlEncoded
    @POST("/medicine/rest/ware/deleteWare")
    Call<ResponseBody> delInsOrderData(@Field("rknum") String rknum, @Field("jyid") String jyid);

    /*---------------------收货地址相关借口---------------------*/
    /**
     * 查询收货地址
     */
    @FormUrlEncoded
    @POST("/medicine/rest/integral/getReceiveAddress")
    Call<ResponseBody> getReceiveAddress(@Field("phone") String phone, @Field("isDefault") String isDefault);

    /**
     * 新增收货地址
     */
    @FormUrlEncoded
    @POST("/medicine/rest/integral/insertAddress")
    Call<ResponseBody> insertAddress(@Field("userid") String userid, @Field("contacts") String contacts,
                                     @Field("province") String province, @Field("city") String city,
                                     @Field("county") String county, @Field("contactNumber") String contactNumber,
                                     @Field("address") String address, @Field("isDefault") String isDefault);

    /**
     * 修改收货地址
     */
    @FormUrlEncoded
    @POST("/medicine/rest/integral/updateAddress")
    Call<ResponseBody> updateAddress(@Field("id") String id, @Field("contacts") String contacts,
                                     @Field("province") String province, @Field("city") String city,
                                     @Field("county") String county, @Field("contactNumber") String contactNumber,
                                     @Field("address") String address, @Field("isDefault") String isDefault);

    /**
     * 新增积分记录
     */
    @FormUrlEncoded
    @POST("/medicine/rest/integral/insert")
    Call<ResponseBody> insert(@Field("prdId") String prdId, @Field("userid") String userid,
                              @Field("money") String money, @Field("num") String num,
                              @Field("integral") String integral, @Field("addressId") String addressId);

    /**
     * 删除收货地址
     */
    @FormUrlEncoded
    @POST("/medicine/rest/integral/deleteAddress")
    Call<ResponseBody> deleteAddress(@Field("id") String id);

    /**
     * 查询匹对的地址id
     */
    @FormUrlEncoded
    @POST("/medicine/rest/sysRegion/getregionByFId")
    Call<ResponseBody> getregionByFId(@Field("regionid") String regionid);

    /*---------------------忘记密码相关借口---------------------*/
    /**
     * 校验界面
     */
    @FormUrlEncoded
    @POST("/medicine/rest/app/checkk")
    Call<ResponseBody> check(@Field("phone") String phone, @Field("ppwd") String ppwd, @Field("mac") String mac);

    /**
     * 绑定结果返回接口
     */
    @FormUrlEncoded
    @POST("/medicine/rest/app/zjptlogin")
    Call<ResponseBody> zjptlogin(@Field("jyid") String jyid, @Field("userid") String userid,
                                 @Field("ppwd") String ppwd);

    /**
     * 企业信息写入智君平台接口
     */
    @FormUrlEncoded
    @POST("/medicine/rest/enter/insert")
    Call<ResponseBody> insert(@Field("jyid") String jyid, @Field("regionid") String regionid);

    /**
     * 物联网入库接口
     */
    @FormUrlEncoded
    @POST("/medicine-webhttp://203.0.113.10:8086/app/rkapi")
    Call<ResponseBody> rkapi(@Field("orgid") String orgid, @Field("zsm") String zsm,
                             @Field("rksj") String rksj);

    /**
     * 物联网出库接口
     */
    @FormUrlEncoded
    @POST("/medicine-webhttp://203.0.113.10:8086/app/ckapi")
    Call<ResponseBody> ckapi(@Field("orgid") String orgid, @Field("zsm") String zsm,
                             @Field("cksj") String cksj, @Field("xsdw") String xsdw);

    /**
     * 方剂管理查询
     */
    @FormUrlEncoded
    @POST("/medicine/rest/prod/queryInver")
    Call<ResponseBody> selStockData(@Field("jyid") String jyid, @Field("suname") String suname,
                                    @Field("cpname") String cpname, @Field("scrq") String scrq,
                                    @Field("pc") String pc, @Field("page") int page);

    /**
     * 供需关系查询
     */
    @POST("/medicine/rest/prod/queryDa")
    Call<ResponseBody> selSqueezingData(@Query("jyid") String jyid, @Query("suname") String suname,
                                        @Query("cpname") String cpname, @Query("type") String type,
                                        @Query("sj") String sj);

    /**
     * 扫码查询(库存)
     */
    @FormUrlEncoded
    @POST("/medicine/rest/prod/querySmKc")
    Call<ResponseBody> querySmKc(@Field("jyid") String jyid, @Field("scrq") String scrq,
                                 @Field("pc") String pc, @Field("cpname") String cpname,
                                 @Field("pzwh") String pzwh);

    /**
     * 扫码查询(产品)
     */
    @FormUrlEncoded
    @POST("/medicine/rest/prod/querySmCp")
    Call<ResponseBody> querySmCp(@Field("jyid") String jyid, @Field("cpname") String cpname,
                                 @Field("sucode") String sucode, @Field("pzwh") String pzwh);

    /**
     * 扫码查询(采购入库)
     */
    @FormUrlEncoded
    @POST("/medicine/rest/ware/querySmRk")
    Call<ResponseBody> querySmRk(@Field("jyid") String jyid, @Field("sucode") String sucode,
                                 @Field("cpname") String cpname, @Field("scrq") String scrq,
                                 @Field("pc") String pc, @Field("gg") String gg);

    /**
     * 扫码查询(销售出库)
     */
    @FormUrlEncoded
    @POST("/medicine/rest/out/querySmCk")
    Call<ResponseBody> querySmCk(@Field("jyid") String jyid, @Field("cpname") String cpname,
                                 @Field("custcode") String custcode, @Field("scrq") String scrq,
                                 @Field("pc") String pc, @Field("gg") String gg);

    /**
     * 产品采购订单查询
     */
    @FormUrlEncoded
    @POST("/medicine/rest/ware/queryPr1")
    Call<ResponseBody> bySuNameSelCuNamesData1(@Field("jyid") String jyid, @Field("suname") String suname);

    /**
     * 产品采购入库查询
     */
    @FormUrlEncoded
    @POST("/medicine/rest/ware/queryPr2")
    Call<ResponseBody> bySuNameSelCuNamesData(@Field("jyid") String jyid, @Field("suname") String suname);

    /**
     * 采购入库调整
     */
    @FormUrlEncoded
    @POST("/medicine/rest/ware/appRktzs")
    Call<ResponseBody> appRktzs(@Field("jyid") String jyid, @Field("suname") String suname,
                                @Field("cpname") String cpname, @Field("start") String start,
                                @Field("end") String end);

    /**
     * 销售出库调整
     */
    @FormUrlEncoded
    @POST("/medicine/rest/out/appCktzs")
    Call<ResponseBody> appCktzs(@Field("jyid") String jyid, @Field("custname") String custname,
                                @Field("cpname") String cpname, @Field("start") String start,
                                @Field("end") String end);

    /**
     * 购进与销售比例查询
     */
    @FormUrlEncoded
    @POST("/medicine/rest/out/queryGCC")
    Call<ResponseBody> bySuNameSelCuNamesDataGcc(@Field("jyid") String jyid, @Field("suname") String suname);

    /**
     * 上传文件记录
     */
    @FormUrlEncoded
    @POST("/medicine/rest/publish/queryPublish")
    Call<ResponseBody> queryPublish(@Field("page") String page, @Field("rows") String rows,
                                    @Field("jyid") String jyid, @Field("start") String start,
                                    @Field("end") String end);

    /**
     * 获取用户权限
     */
    @FormUrlEncoded
    @POST("/medicine/rest/app/getDateType")
    Call<ResponseBody> getDateType(@Field("phone") String phone, @Field("userid") String userid);

    /**
     * 获取扫码支付宝支付二维码
     */
    @FormUrlEncoded
    @POST("/medicine/rest/app/queryApp")
    Call<ResponseBody> getPayPhotoData(@Field("jyid") String orderid);

}
