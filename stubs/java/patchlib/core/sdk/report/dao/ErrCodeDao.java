/* Stand-in for the JD Chappie hotfix SDK (Tinker based; not available): DAO of the ErrCode table (the app calls none of its queries). */
package patchlib.core.sdk.report.dao;

public interface ErrCodeDao {
}
