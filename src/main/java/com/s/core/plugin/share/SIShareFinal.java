package com.s.core.plugin.share;

/**
 * 分享结果<br>
 * Implemented by the social handlers; CallbackManager keeps the share result callback under it.
 */
public interface SIShareFinal {
}
