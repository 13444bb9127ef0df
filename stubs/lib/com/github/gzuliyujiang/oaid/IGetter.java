// Stand-in for the Android_CN_OAID library's com.github.gzuliyujiang.oaid.IGetter: the answer of an
// asynchronous OAID request.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
