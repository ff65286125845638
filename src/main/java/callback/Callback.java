package callback;

import com.zennolor.BleLight.comm.CommStatus;

/**
 * Result of a gateway request: the communication status and the parsed entity, which is null
 * whenever the status is not SUCCESS.
 */
public interface Callback<T> {
    void onResult(CommStatus status, T data);
}
