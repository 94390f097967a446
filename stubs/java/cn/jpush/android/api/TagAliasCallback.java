/* Stand-in for the JPush push SDK, which can't be had: the answer to setting the alias and tags. */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Answer to {@link JPushInterface#setAliasAndTags}; code 0 means success.
 */
public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
