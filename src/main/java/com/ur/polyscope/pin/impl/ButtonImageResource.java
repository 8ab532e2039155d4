/*
 * Loads four button icons once each and hands out the cached Icon objects through keyed accessors.
 * Each load tries the classpath first and then the file system. The static block fills the cache
 * when the class loads, so the accessor methods return the same objects on every call. asResource
 * turns such an icon back into a classpath URL by reading the path stored in its description.
 */
package com.ur.polyscope.pin.impl;

import com.ur.lang.resources.Key;
import com.ur.util.logging.Log;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class ButtonImageResource {
    private ButtonImageResource(){}
    /**
     * This is declared above the static block because static initializers run in textual order, so
     * it is already true when that block tests it.
     */
    private static boolean isG5=true;
    
    static {
        // Preloading at class-load time means any load failures are logged here, and later
        // accessor calls only read the cache.
        if (isG5){
            tryGetImage("gray_led.png");
            tryGetImage("rbs.gif");
            tryGetImage("rb.gif");
            tryGetImage("blue_led.png");
        }
    }
    
    /**
     * Delegates to ImageLoader, which caches by file name, so repeated calls for the same name
     * return the identical Icon instance.
     */
    private static Icon tryGetImage(String fileName) {
        if (isG5) {
            return ImageLoader.getIconImage("/images/", fileName);
        } else {
            return ImageLoader.getIconImage("<g3ImagesDir>", fileName);
        }
    }
    
    @Key ("gray_led.png")
    public static Icon grayLed(){
        return tryGetImage("gray_led.png");
    }
    
    @Key ("rbs.gif")
    public static Icon rbs(){
        return tryGetImage("rbs.gif");
    }
    
    @Key ("rb.gif")
    public static Icon rb(){
        return tryGetImage("rb.gif");
    }

    @Key ("blue_led.png")
    public static Icon blueLed(){
        return tryGetImage("blue_led.png");
    }
    

    /**
     * The cache key is the bare file name without the directory, so a second request for the same
     * name under a different path returns the first entry.
     */
    private static final class ImageLoader {
        private static final HashMap<String, Icon> cachedIconResources = new HashMap<String, Icon>();

        static Icon getIconImage(String path, String resource) {
            if (!cachedIconResources.containsKey(resource)) {
                String resourcePath = path + resource;
                // A failed load still stores a wrapper that holds no image, so a missing file is
                // not retried on later calls.
                cachedIconResources.put(resource, new ImageIconWrapper(resourcePath, tryToLoadImage(resourcePath)));
            }
            return cachedIconResources.get(resource);
        }

        /**
         * A null URL is turned into a FileNotFoundException so that it reaches the same
         * file-system fallback as a read error; if both attempts fail, the result is null.
         */
        private static BufferedImage tryToLoadImage(String resource) {
            try {
                URL url = ImageLoader.class.getResource(resource);
                if (url == null) {
                    throw new FileNotFoundException(resource);
                }
                return ImageIO.read(url);
            } catch (IOException bundleException){
                Log.warning("Failed to load image as bundle resource", bundleException);
                try {
                    return ImageIO.read(new File(resource));
                } catch (IOException fileException) {
                    Log.warning("Failed to load image as file '"+resource+"'.", fileException);
                    return null;
                }
            }
        }

        private static class ImageIconWrapper extends ImageIcon {
            private final String name;
            private final String fullName;

            ImageIconWrapper(String fullPathToResource, BufferedImage image) {
                super();
                if (image != null) {
                    setImage(image);
                }
                // For example, "/images/rb.gif" has its last '/' at index 7, so the name becomes
                // "rb.gif"; a path with no '/' gives index -1 and keeps the whole string.
                name = fullPathToResource.substring(fullPathToResource.lastIndexOf('/') + 1);
                fullName = fullPathToResource;
            }

            @Override
            public String getDescription() {
                return fullName;
            }

            @Override
            public String toString() {
                return "ImageIcon '" + name + "'";
            }
        }
    }
    
    /**
     * The icon must be an ImageIcon whose description is a classpath path, as the wrapper
     * provides; for example, "/images/rb.gif" starts with '/' and so resolves from the classpath
     * root.
     */
    public static URL asResource(Icon iconFromImageResource){
        return ButtonImageResource.class.getResource(((ImageIcon)iconFromImageResource).getDescription());
    }
}
