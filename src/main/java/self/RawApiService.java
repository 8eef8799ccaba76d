/*
 * Retrofit service that POSTs any body to a path the caller supplies and returns an RxJava
 * Observable of either BaseResponse or EncrypteData.
 */
package self;

import com.garvotor.epassbase.bean.BaseResponse;
import com.garvotor.epassbase.bean.EncrypteData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RawApiService {

    /**
     * encoded = true leaves slashes in url unescaped, so one method can reach any endpoint path.
     */
    @POST("{url}")
    Observable<BaseResponse<Object>> postForBaseResponse(@Path(value = "url", encoded = true) String url, @Body Object body);

    /**
     * Sends the same request, but converts the response body into EncrypteData.
     */
    @POST("{url}")
    Observable<EncrypteData> postForEncryptedData(@Path(value = "url", encoded = true) String url, @Body Object body);
}
