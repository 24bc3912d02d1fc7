package com.cloud.game.agent.sdk.data;

/**
 * 服务端返回结果
 *
 * @param <T> 返回数据的类型
 */
public class HttpResult<T> {
    private boolean succeeded;

    public boolean isSucceeded() {
        return succeeded;
    }
}
