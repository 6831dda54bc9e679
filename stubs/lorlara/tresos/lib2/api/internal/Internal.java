// Stand-in for the host tool's Internal: marks members meant for the host only.
package lorlara.tresos.lib2.api.internal;

import java.lang.annotation.Documented;

@Documented
public @interface Internal {
}
