/*
 * Loads photo images for tasks, shares one task per photo and size, and chooses between the local
 * image cache and the network. obtainRequest hands out the task; startRequest then reads the cache
 * on the executor or sends an HTTP GET, and a 404 triggers one API lookup of the photo's current
 * URL before a retry. Downloaded bytes may also be written into the cache file, are turned into a
 * j on an executor thread, and the l is built and the task's state set in runnables posted to the
 * render thread. Most end states then call recordUsage, which writes a timestamp row for
 * SECOND-variant photos.
 */
package com.fentelio.findmate.photoloader;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.fentelio.findmate.api.ApiClient;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.cache.ImageCache;
import com.fentelio.findmate.cache.store.ArgArrays;
import com.fentelio.findmate.cache.store.PhotoTable;
import com.fentelio.findmate.screen.GameScreen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PhotoLoader {
    /**
     * obtainRequest appends to this list and scans it from the start on every call.
     */
    public final Array<PhotoLoadTask> pending;
    /**
     * Runs cache reads and byte decoding off the render thread, at most 30 at a time.
     */
    public final AsyncExecutor executor;
    public GameScreen app;
    /**
     * Not set by the constructor; it must be assigned before any task reaches loadFromCache.
     */
    public ImageCache cache;

    public PhotoLoader(GameScreen app) {
        this.app = app;
        this.pending = new Array<>();
        this.executor = new AsyncExecutor(30);
    }

    public final PhotoLoadTask obtainRequest(ImageInfo photo, int size) {
        return obtainRequest(photo, size, false);
    }

    public final PhotoLoadTask obtainRequest(ImageInfo photo, int size, boolean persistent) {
        // A task matching on fileId and source (compared with ==) and on size is returned as is,
        // so its persistent flag stays whatever its first caller asked for.
        for (PhotoLoadTask r : pending) {
            if (r.photo.fileId == photo.fileId &&
                    r.photo.source == photo.source &&
                    r.size == size) {
                return r;
            }
        }
        PhotoLoadTask r = new PhotoLoadTask(photo, size, persistent);
        pending.add(r);
        return r;
    }

    public final void startRequest(PhotoLoadTask task) {
        // A task that already holds a texture needs no load.
        if (task.texture != null) {
            return;
        }

        if (task.state != LoadTask.CountType.NOT_STARTED) {
            return; // task already started
        }
        // Set before any async work starts, so a second startRequest for the same task returns at
        // the state check above.
        task.setState(LoadTask.CountType.LOADING);

        // FOURTH photos never read the cache, just as responses for them are never written to it;
        // cache hits start with progress at half.
        if (task.photo.variant != ImageInfo.ImageKind.FOURTH &&
                ImageCache.isCached(task.photo, task.size)) {
            task.progress = 0.5f;
            loadFromCache(task);
        } else {
            fetchFromNetwork(task);
        }
    }

    /**
     * Called both from render-thread runnables and directly from handleHttpResponse; only SECOND
     * photos write a row, with the current time, fileId and source as the three statement
     * arguments.
     */
    final synchronized void recordUsage(PhotoLoadTask task) {
        if (task.photo.variant == ImageInfo.ImageKind.SECOND) {
            PhotoTable photoTable = app.serviceLocator.database.analyticsStore.userAnswerDao;
            ImageInfo photo = task.photo;
            photoTable.database.executeStatement(photoTable.updateCountStatement, ArgArrays.argsOf3(System.currentTimeMillis(), photo.fileId, photo.source));
        }
    }

    private void loadFromCache(final PhotoLoadTask task) {
        executor.submit(new AsyncTask<Object>() {
            @Override
            public final Object call() {
                // Runs on an executor thread; a null result sends the task down the network path
                // below.
                final j texture = cache.loadImage(task.photo, task.size);
                if (texture != null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public final void run() {
                            // An Alpha format from g() is swapped for LuminanceAlpha before the l
                            // is built.
                            j.c format = texture.g();
                            if (format == j.c.Alpha)
                                format = j.c.LuminanceAlpha;
                            
                            task.progress = 1.0f;
                            task.setTexture(new l(texture, format));
                            
                            task.setState(LoadTask.CountType.LOADED);
                            // b() is called on the j only for non-persistent tasks, and only after
                            // the l has been built from it.
                            if (!task.persistent) {
                                texture.b();
                            }
                            
                            recordUsage(task);
                        }
                    });
                } else {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public final void run() {
                            // the cached file could not be read, so drop it and download again
                            if (ImageCache.isCached(task.photo, task.size)) {
                                ImageCache.cacheFile(task.photo, task.size).n();
                            }
                            // Progress drops back from the 0.5 set in startRequest; the state
                            // stays LOADING, so the network fetch continues the same task.
                            task.progress = 0.0f;
                            fetchFromNetwork(task);
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * Hops to the render thread first, then to the executor to build the j, then back to the
     * render thread to build the l and finish the task; null bytes go straight to FAILED.
     */
    final synchronized void deliverBytes(final byte[] bytes, final PhotoLoadTask task, ResponseHandler handler) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                if (bytes != null) {
                    executor.submit(new AsyncTask<Object>() {
                        @Override
                        public final Object call() {
                            final j texture = new j(bytes, bytes.length);
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public final void run() {
                                    j.c format = texture.g();
                                    if (format == j.c.Alpha)
                                        format = j.c.LuminanceAlpha;
                                    
                                    task.setTexture(new l(texture, format));
                                    task.setState(LoadTask.CountType.LOADED);
                                    
                                    if (!task.persistent) {
                                        texture.b();
                                    }
                                    
                                    // Cleared only on success; a failed task keeps its request
                                    // reference.
                                    task.httpRequest = null;
                                    recordUsage(task);
                                }
                            });
                            
                            return null;
                        }
                    });
                } else {
                    task.setState(LoadTask.CountType.FAILED);
                    recordUsage(task);
                }
            }
        });
    }

    final void fetchFromNetwork(PhotoLoadTask task) {
        // Also called again after a 404 lookup has stored a new URL on the photo.
        String url = task.photo.urlForSize(task.size);
        ResponseHandler handler = new ResponseHandler();
        ApiRequest request = app.profileLoader.createGetRequest(handler);
        request.a = "GET";
        request.d = 60000;
        request.b = url;
        request.timestamp = System.currentTimeMillis();
        request.attempt = ApiClient.RequestMode.PENDING_MODE;
        // Both links are set before sendRequest so the response callbacks can find the task and
        // the task can find its request.
        handler.task = task;
        task.httpRequest = request;
        app.profileLoader.sendRequest(request);
    }

    /**
     * Receives one download's response; its buffer is kept between readBody calls, and reset()
     * detaches the task when the handler goes back to a pool.
     */
    final class ResponseHandler implements Net.HttpResponseListener, Pool.Poolable {
        private ByteArrayOutputStream buffer = null;
        PhotoLoadTask task;

        private byte[] readBody(Net.HttpResponse response, boolean writeToCache) {
            // Content-Length sets both the progress denominator and the first buffer size; a
            // missing, unparsable or non-positive value falls back to 4000000.
            String headerSize = response.getHeader("Content-Length");
            int length = 0;
            if (headerSize != null) {
                try {
                    length = Integer.parseInt(headerSize);
                } catch (NumberFormatException e) {
                    length = 0;
                }
            }
            if (length <= 0) {
                length = 4000000;
            }
            
            if (buffer == null) {
                // Capacity is capped at 4000000: a Content-Length of 10000000 starts the buffer at
                // 4000000 and the stream grows as needed.
                buffer = new ByteArrayOutputStream(Math.min(length, 4000000));
            } else {
                buffer.reset();
            }
            
            InputStream input = response.getResultAsStream();
            OutputStream output = null;
            if (writeToCache) {
                // When enabled, each chunk is also written to the photo's cache file as it
                // arrives.
                output = ImageCache.cacheFile(task.photo, task.size).m();
            }
            
            byte[] copyBuffer = new byte[1024];
            int resultLength = 0;
            try {
                while(true) {
                    int count = input.read(copyBuffer, 0, 1024);
                    if (count == -1) {
                        break;
                    }

                    buffer.write(copyBuffer, 0, count);
                    if (writeToCache) {
                        output.write(copyBuffer, 0, count);
                    }

                    resultLength += count;
                    // With Content-Length 200000, progress is 0.25 after 50000 bytes; with the
                    // 4000000 fallback a 1000000-byte body only reaches 0.25, and the min holds a
                    // body longer than its header at 1.0.
                    task.progress = Math.min(1.0f, (float)resultLength / (float)length);
                }
            
                input.close();
                if (writeToCache) {
                    output.close();
                }
            
                byte[] result = buffer.toByteArray();
                buffer.close();
                return result;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public final void handleHttpResponse(Net.HttpResponse response) {
            int status = response.getStatus().getStatusCode();
            // A 404 gets a single URL lookup; urlResolved is set once it succeeds, so a second 404
            // for the task falls through to FAILED.
            if (status == 404) {
                if (!task.urlResolved) {
                    // ask the API for the photo's current URL, then start the request again
                    final PhotoLoader app = PhotoLoader.this;
                    final PhotoLoadTask task = this.task;
                    
                    String baseUrl;
                    switch (task.photo.source) {
                        case MESSAGE:
                            baseUrl = "https://api.photos.example/mobile-api/utility/messagePhoto/";
                            break;
                        default:
                            baseUrl = "https://api.photos.example/mobile-api/utility/photoByImageId/";
                            break;
                    }
                    
                    // Example: a PROFILE_PICTURE at MEDIUM ends with its fileId and then /medium;
                    // other sources get no size suffix, and only MESSAGE photos use the first
                    // base.
                    String url = baseUrl + task.photo.fileId;
                    
                    if (task.photo.source == ImageInfo.ImageSource.PROFILE_PICTURE) {
                        if (task.size == ImageInfo.ImageSize.SMALL) {
                            url = url + "/small";
                        } else if (task.size == ImageInfo.ImageSize.MEDIUM) {
                            url = url + "/medium";
                        } else if (task.size == ImageInfo.ImageSize.LARGE) {
                            url = url + "/large";
                        }
                    }
                    
                    Net.HttpResponseListener handler = new Net.HttpResponseListener() {
                        JsonReader json = new JsonReader();
                        
                        @Override
                        public final void handleHttpResponse(Net.HttpResponse response) {
                            String body = response.getResultAsString();
                            // The reply's url field replaces only the URL for the task's size.
                            String jsonUrl = json.parse(body).getString("url");
                            
                            if (task.size == ImageInfo.ImageSize.SMALL) {
                                task.photo.smallUrl = jsonUrl;
                            } else if (task.size == ImageInfo.ImageSize.MEDIUM) {
                                task.photo.mediumUrl = jsonUrl;
                            } else if (task.size == ImageInfo.ImageSize.LARGE) {
                                task.photo.largeUrl = jsonUrl;
                            }
                            
                            task.urlResolved = true;
                            
                            // The stored URLs are updated and the download is started again on the
                            // render thread.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public final void run() {
                                    PhotoTable photoTable = app.app.serviceLocator.database.analyticsStore.userAnswerDao;
                                    ImageInfo photo = task.photo;
                                    // FOURTH photos skip the table update; others store all three
                                    // URLs keyed by fileId and source.
                                    if (photo.variant != ImageInfo.ImageKind.FOURTH) {
                                        photoTable.database.executeStatement(photoTable.updateSourceStatement, ArgArrays.argsOf5(photo.smallUrl, photo.mediumUrl, photo.largeUrl, photo.fileId, photo.source));
                                    }
                                    app.fetchFromNetwork(task);
                                }
                            });
                        }
                        
                        @Override
                        public final void failed(Throwable error) {
                        }
                        
                        @Override
                        public final void cancelled() {
                        }
                    };
                    
                    ApiRequest request = new ApiRequest("POST", app.app.profileLoader, handler);
                    request.b = url;
                    // On the WebGL backend this throws instead of sending the lookup.
                    if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
                        throw new IllegalArgumentException("Following redirects can't be disabled using the GWT/WebGL backend!");
                    } else {
                        request.g = false;
                    }
                    request.attempt = ApiClient.RequestMode.PENDING_MODE;
                    app.app.profileLoader.sendRequest(request);
                    return;
                }

                task.setState(LoadTask.CountType.FAILED);
                recordUsage(task);
            } else if (status >= 400) {
                deliverBytes(null, task, this);
            } else {
                boolean writeToCache;
                // Cache writes happen never for FOURTH, only at MEDIUM for THIRD, and always
                // otherwise; a THIRD photo at LARGE, for example, is downloaded but not stored.
                if (task.photo.variant == ImageInfo.ImageKind.FOURTH) {
                    writeToCache = false;
                } else if (task.photo.variant == ImageInfo.ImageKind.THIRD && task.size != ImageInfo.ImageSize.MEDIUM) {
                    writeToCache = false;
                } else {
                    writeToCache = true;
                }
                
                // readBody runs on the thread delivering this callback and updates progress as it
                // reads.
                byte[] bytes = readBody(response, writeToCache);
                deliverBytes(bytes, task, this);
            }
        }
        
        @Override
        public final void failed(Throwable error) {
            // Network failure and cancellation set their end state on the render thread, like the
            // success path.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    task.setState(LoadTask.CountType.FAILED);
                    recordUsage(task);
                }
            });
        }
        
        @Override
        public final void cancelled() {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    task.setState(LoadTask.CountType.CANCELLED);
                    recordUsage(task);
                }
            });
        }
        
        @Override
        public final void reset() {
            // Dropping the task lets a pooled handler be reused without holding the old one.
            task = null;
        }
    }
}
