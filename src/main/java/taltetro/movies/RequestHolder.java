package taltetro.movies;

import com.bumptech.glide.request.Request;

/**
 * Holds one request object of type Request for whoever implements this.
 */
public interface RequestHolder {
    Request getRequest();
    void setRequest(Request request);
}
