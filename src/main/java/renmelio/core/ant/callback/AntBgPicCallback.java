/*
 * Callback contract for document selection, document removal and background picture changes, with
 * page-aware variants; each method returns a boolean to its caller.
 */
package renmelio.core.ant.callback;

import com.tb.conf.api.struct.ant.CAntBgPicInfo;

public interface AntBgPicCallback {
    boolean onDocSelected(int moduleType, int docId);

    boolean onDocSelectedWithPage(int moduleType, int docId, int pageId);

    boolean onBgPicCleared(CAntBgPicInfo info);

    boolean onBgPicUpdated(CAntBgPicInfo info, String picPath);

    boolean onDocRemoved(int moduleType, int docId);

    boolean onDocRemovedWithPage(int moduleType, int docId, int pageId);
}
