// Small stand-in for the xUtils 3 API (RequestParams), written for this app.
package org.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final String uri;
    /** Body parts in order: each is {name, String or File}. */
    final List<Object[]> parts = new ArrayList<Object[]>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addBodyParameter(String name, String value) {
        if (value != null) parts.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        if (file != null) parts.add(new Object[]{name, file});
    }

    boolean hasFile() {
        for (Object[] p : parts) if (p[1] instanceof File) return true;
        return false;
    }
}
