package hms.appstore.android.rest.response;

/**
 * <p>CategoriesResponse contains the list of category.
 * 
 * <p>It extends {@code Response} and include {@code Category} result.
 */
public class CategoriesResponse extends Response{

	/**
	 * The array is shared by reference with callers and is not copied. It stays null until a
	 * category list is set.
	 */
	private Category[] results;

	/**
	 * Get the result.
	 * 
	 * @return Category.
	 */
	public Category[] getResults() {
		return results;
	}

	/**
	 * Set the category result.
	 * @param results the results to set.
	 */
	public void setResults(Category[] results) {
		this.results = results;
	}	
	
	

}
