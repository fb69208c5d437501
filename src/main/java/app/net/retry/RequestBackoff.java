/*
 * Tracks failed network requests and tells callers when another may be sent. updateBackoff records
 * each response status: 2xx, 401 and 404 clear the failure count, and any other status adds a
 * failure and sets backoffEndTime from computeBackoff. shouldAllowRequest lets a request through
 * when there are no failures or once the end time has passed. Every method synchronizes on the
 * instance.
 */
package app.net.retry;

import com.google.firebase.installations.Utils;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

public final class RequestBackoff {

  public static final long DEFAULT_DELAY_MILLIS = TimeUnit.HOURS.toMillis(24);
  public static final long MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30);

  public final Utils firebaseUtils = Utils.getInstance();
  public long backoffEndTime;
  /**
   * Counts consecutive counted failures, and only a 2xx, 401 or 404 resets it.
   */
  public int failureCount;

  public final synchronized boolean shouldAllowRequest() {
    return failureCount == 0 || firebaseUtils.currentTimeInMillis() > backoffEndTime;
  }

  public final synchronized void resetBackoff() {
    failureCount = 0;
  }

  public final synchronized void updateBackoff(int statusCode) {
    if ((statusCode >= HttpURLConnection.HTTP_OK
            && statusCode < HttpURLConnection.HTTP_MULT_CHOICE)
        || statusCode == HttpURLConnection.HTTP_UNAUTHORIZED
        || statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
      this.resetBackoff();
    } else {
      failureCount += 1;
      long backoffInMillis = computeBackoff(statusCode);
      backoffEndTime = firebaseUtils.currentTimeInMillis() + backoffInMillis;
    }
  }

  public final synchronized long computeBackoff(int statusCode) {
    // A 429 or 5xx waits 2^failureCount plus a random delay, capped at MAX_BACKOFF_MILLIS. For
    // example, on the third failure the count is already 3, giving 8 plus the random part.
    if (statusCode == 429
        || (statusCode >= HttpURLConnection.HTTP_INTERNAL_ERROR
            && statusCode < 600)) {
      // Add a random delay to a value that doubles for each failure.
      double randomTime =
          (Math.pow(2.0, failureCount) + firebaseUtils.getRandomDelayForSyncPrevention());
      // Cap the backoff so it doesn't exceed MAX_BACKOFF_MILLIS.
      return (long) Math.min(randomTime, MAX_BACKOFF_MILLIS);
    } else {
      // Other failures, such as 400 or 403, wait a full 24 hours.
      return DEFAULT_DELAY_MILLIS;
    }
  }
}
