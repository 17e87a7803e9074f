/*
 * Retrofit interface of the cloud order-print queue. Each call takes its full URL from
 * TicketPrinterServerUrl and posts form-encoded fields, returning an RxJava Observable that sends
 * the request when it is subscribed.
 */
package com.daldenia.printer.service;

import com.daldenia.printer.model.OrderListModel;
import com.quarinex.common.model.BaseDataEntity4;
import com.quarinex.common.model.TicketPrinterEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The cloud order-print queue: unprinted (or printed) order tickets, the WiFi printer's print
 * lock, and the report of printed orders.
 */
public interface TicketPrinterApi {
    /**
     * The query fields come as a map, so the caller sets their names and values.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseDataEntity4<OrderListModel>> queryPrintItems(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Posts the printer's ip, printerType and source as form fields; the reply is a
     * TicketPrinterEntity.
     */
    @FormUrlEncoded
    @POST
    Observable<TicketPrinterEntity> getPrinterStatus(@Url String url, @Field("ip") String ip,
                                                     @Field("printerType") String printerType,
                                                     @Field("source") String source);

    /**
     * The report fields come as a map from the caller; the response type is the raw
     * BaseDataEntity4, with no type argument.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseDataEntity4> reportOrderPrintState(@Url String url, @FieldMap Map<String, String> params);
}
