/*
 * Retrofit interface for the cloud printer endpoints. Each call sends a form-encoded POST to the
 * full URL passed in, with the fields taken from the map. Results come back as an Observable of
 * BaseCloudPrintDataEntity, wrapping a list of brand models, a plain string for binding and
 * unbinding, or a status model.
 */
package app.printer.api;

import com.quarinex.cloudprinter.base.BaseCloudPrintDataEntity;
import com.quarinex.cloudprinter.model.CloudPrintBrandModel;
import com.quarinex.cloudprinter.model.PrinterStatusModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PrinterApi {

    @FormUrlEncoded
    @POST
    Observable<BaseCloudPrintDataEntity<List<CloudPrintBrandModel>>> getPrinterBrands(@Url String url, @FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST
    Observable<BaseCloudPrintDataEntity<String>> bindPrinter(@Url String url, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<BaseCloudPrintDataEntity<String>> unbindPrinter(@Url String url, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<BaseCloudPrintDataEntity<PrinterStatusModel>> queryPrinterStatus(@Url String url, @FieldMap Map<String, String> map);

}
