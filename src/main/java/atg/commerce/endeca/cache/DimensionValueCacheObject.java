package atg.commerce.endeca.cache;

import java.util.List;

/**
 * An instance of this object represents a particular
 * repository id, dimension id and record URL fetched from Endeca.
 */
public class DimensionValueCacheObject {

	public static String
	CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/cache/DimensionValueCacheObject.java#3 $$Change: 1174377 $";
	
	/**
	 * The underlying repository id for this Endeca item.
	 * For example, corresponds to sku.repositoryId.
	 */
	private String mRepositoryId = null;

	/**
	 * The Endeca dimension id that this record represents.
	 */
	private String mDimvalId = null;

	/**
	 * The URL to the Endeca record for this cache that is
	 * used in generation of URL-based assets, such as links.
	 */
	private String mUrl = null;

	/**
	 * The list of ancestors associated with the record.
	 * This is used to determine how the specified entity was found.
	 */
	private List<String> mAncestorRepositoryIds;

	/**
	 * Constructs a cached entry using the passed in repository id
	 * and corresponding dimension id.
	 *
	 * @param pRepositoryId the id referred to by product principal descriptor property in Endeca.
	 * @param pDimvalId	the dimension id of the record from Endeca.
	 */
	public DimensionValueCacheObject(String pRepositoryId,
			String pDimvalId) {
		// Only the repository id and dimension id are set here. The URL and ancestors stay null
		// until their setters are called.
		this.mRepositoryId = pRepositoryId;
		this.mDimvalId = pDimvalId;
	}

	/**
	 * Returns repository id of this cache object.
	 *
	 * @return the repository id
	 */
	public String getRepositoryId() {
		return this.mRepositoryId;
	}

	/**
	 * @param pRepositoryId the repositoryId to set
	 */
	public void setRepositoryId(String pRepositoryId) {
		this.mRepositoryId = pRepositoryId;
	}

	/**
	 * @return the dimension id
	 */
	public String getDimvalId() {
		return this.mDimvalId;
	}

	/**
	 * @param pDimvalId the dimension id to set
	 */
	public void setDimvalId(String pDimvalId) {
		this.mDimvalId = pDimvalId;
	}

	/**
	 * @return the mUrl
	 */
	public String getUrl() {
		return this.mUrl;
	}

	/**
	 * @param pUrl the url to set
	 */
	public void setURL(String pUrl) {
		this.mUrl = pUrl;
	}

	/**
	 * @return the ancestors
	 */
	public List<String> getAncestorRepositoryIds() {
		return mAncestorRepositoryIds;
	}

	/**
	 * @param pAncestorRepositoryIds the ancestors to set
	 */
	public void setAncestorRepositoryIds(List<String> pAncestorRepositoryIds) {
		// The list is kept by reference, so later changes the caller makes to it are visible here.
		this.mAncestorRepositoryIds = pAncestorRepositoryIds;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString(){
		// StringBuilder rejects a null string, so toString needs a dimension id. For id "600004",
		// URL "/x" and ancestors [c1, c2], it returns "600004 /x c1 c2".
		StringBuilder sb = new StringBuilder(getDimvalId());
		String url = getUrl();
		// A null URL and null or empty ancestors are left out, along with the space before them.
		if(url != null){
			sb.append(" ");
			sb.append(url);
		}
		List<String> ancestors = getAncestorRepositoryIds();
		if(ancestors != null && !ancestors.isEmpty()){
			for(String id : ancestors){
				sb.append(" ");
				sb.append(id);
			}
		}
		return sb.toString();
	}

}
