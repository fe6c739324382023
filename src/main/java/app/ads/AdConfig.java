package app.ads;

public final class AdConfig {
    
    /**
     * Public and non-final, so any class can change this value at run time.
     */
    public static String value = "o";
}
