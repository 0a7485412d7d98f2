package taltetro.movies;

import com.bumptech.glide.f.b_2;

/**
 * Holds one request object of type b_2 for whoever implements this.
 */
public interface RequestHolder {
    b_2 getRequest();
    void setRequest(b_2 request);
}
