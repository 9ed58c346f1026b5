package app.ui.sectionlist;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A {@link SectionedListAdapter} that receives an array of items and a header string for a list view that only has a single section,
 * as it would be constructed from a simple array or a list.
 *
 * @param <T> The class type of the items of this list
 */
public abstract class SectionedArrayAdapter<T> extends SectionedListAdapter<SectionedArrayAdapter.Section<T>, T> {

	/**
	 * Holds the title and items of the adapter's only section.
	 */
	protected final static class Section<T> {
		private String title;
		private T[] items;

		private Section(T[] items, String title) {
			this.title = title;
			this.items = items;
		}
	}

	/**
	 * Shared zero-length array; its elements are never read, so casting it to T[] cannot fail when
	 * it is accessed.
	 */
	private static final Object[] EMPTY_ARRAY = new Object[0];

	/**
	 * Constructor to be used by subclasses.
	 * 
	 * @param context Context to inflate views in
	 * @param items Items to show in the list; {@code null} is handled like an empty array
	 * @param sectionHeaderTitle Title of the single section
	 */
	protected SectionedArrayAdapter(Context context, T[] items, String sectionHeaderTitle) {
		// Section.class cannot carry the type parameter, so it is cast unchecked to satisfy the
		// superclass constructor.
		super(context, createSections(items, sectionHeaderTitle), SectionedArrayAdapter.<Class<Section<T>>>castItem(Section.class));
	}

	private static <T> Collection<Section<T>> createSections(T[] items, String sectionHeaderTitle) {
		Collection<Section<T>> sections = new ArrayList<Section<T>>();
		
		@SuppressWarnings("unchecked")
		T[] items_ = items == null ? (T[]) EMPTY_ARRAY : items;
		
		sections.add(new Section<T>(items_, sectionHeaderTitle));
		return sections;
	}
	
	/**
	 * Simply returns the number of items within the single section that is supplied by this list adapter.
	 */
	@Override
	protected final int getSectionSize(Section<T> section) {
		return section.items.length;
	}
	
	/**
	 * Simply returns the item as it was supplied to the list adapter.
	 */
	@Override
	protected final T getChildItem(Section<T> section, int index) {
		return castItem(section.items[index]);
	}

	/**
	 * Method to update the items and the title of this list adapter. See also {@link #setItems(Collection)}.
	 */
	public void replaceSection(T[] items, String headerTitle) {
		// Rebuilds the single section and recomputes the positions; observers are not notified
		// here.
		setItems(createSections(items, headerTitle));
	}
	
	/**
	 * {@inheritDoc} Returns the title given for the section.
	 */
	@Override
	protected String getSectionTitle(Section<T> section, int index) {
		return section.title;
	}

	@SuppressWarnings("unchecked")
	private static <T> T castItem(Object item) {
		return (T) item;
	}
}
