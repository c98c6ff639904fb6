/*
 * Bridges Google Ad Manager requests and revenue data to the BidMachine waterfall protobufs.
 * createAdRequest turns a waterfall ad unit's request agent and custom targeting into an ad
 * request, which the banner, interstitial and rewarded adapters each pass to the SDK when loading.
 * toEstimatedPrice copies an SDK AdValue into an EstimatedPrice, and parseEstimatedPrice builds
 * the same message from an object reached by reflection.
 */
package ads.gam;

import android.text.TextUtils;

import com.explorestack.protobuf.DoubleValue;
import com.explorestack.protobuf.StringValue;
import com.explorestack.protobuf.UInt32Value;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import io.bidmachine.protobuf.Waterfall.Configuration.AdUnit;
import io.bidmachine.protobuf.Waterfall.Result.EstimatedPrice;

import java.util.Map;

import reflect.Reflection;

public abstract class AdUtils {

    /**
     * An empty or null request agent is left unset, and targeting entries are copied only when
     * both key and value are non-empty, so a map {"a":"1","b":""} adds just a=1.
     */
    public static AdManagerAdRequest createAdRequest(AdUnit adUnit) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        String requestAgent = adUnit.getRequestAgent();
        if (!TextUtils.isEmpty(requestAgent)) {
            builder.setRequestAgent(requestAgent);
        }
        Map<String, String> customTargetingMap = adUnit.getCustomTargetingMap();
        for (Map.Entry<String, String> entry : customTargetingMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                builder.addCustomTargeting(key, value);
            }
        }
        return builder.build();
    }

    // Reads precision ("b"), currency ("c") and value ("d") reflectively from the object at the given path
    public static EstimatedPrice parseEstimatedPrice(Object obj, String[] strArr) {
        try {
            Object target = Reflection.readPath(obj, strArr);
            if (target == null) {
                return null;
            }
            Integer num = (Integer) Reflection.readField(target.getClass(), target, "b");
            String str = (String) Reflection.readField(target.getClass(), target, "c");
            Number number = (Number) Reflection.readField(target.getClass(), target, "d");
            // Any Number is widened, so a Long 2500 in "d" becomes 2500.0; a field holding another
            // type throws ClassCastException, which the catch below turns into a null result.
            Double dValueOf = number != null ? Double.valueOf(number.doubleValue()) : null;
            // Null only when all three fields are null; otherwise each non-null field sets its
            // wrapper and the others stay unset.
            if (num == null && str == null && dValueOf == null) {
                return null;
            }
            EstimatedPrice.Builder builderNewBuilder = EstimatedPrice.newBuilder();
            if (dValueOf != null) {
                builderNewBuilder.setValue(DoubleValue.newBuilder().setValue(dValueOf.doubleValue()).build());
            }
            if (str != null) {
                builderNewBuilder.setCurrency(StringValue.newBuilder().setValue(str).build());
            }
            if (num != null) {
                builderNewBuilder.setPrecision(UInt32Value.newBuilder().setValue(num.intValue()).build());
            }
            return builderNewBuilder.build();
        } catch (Throwable unused) {
            return null;
        }
    }

    public static EstimatedPrice toEstimatedPrice(AdValue adValue) {
        // The value stays in micros, so 1500000 micros gives 1500000.0, not 1.5.
        return EstimatedPrice.newBuilder().setValue(DoubleValue.newBuilder().setValue(adValue.getValueMicros()).build()).setCurrency(StringValue.newBuilder().setValue(adValue.getCurrencyCode()).build()).setPrecision(UInt32Value.newBuilder().setValue(adValue.getPrecisionType()).build()).build();
    }
}
