package best.phone.cleaner.boost.utils.ads;

public interface DuAdListener {
    void onAdLoaded(com.duapps.ad.f ad);
}
