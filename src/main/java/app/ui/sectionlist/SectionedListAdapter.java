package app.ui.sectionlist;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import de.belbenia.smartphone.android.common.frontend.display.LookAndFeel;

import de.belbenia.smartphone.android.securego.vr.R;

import crashreport.NativeBridge;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A ListAdapter that manages a ListView consisting of sections, each consisting of a header view with a title and items of a generic type T.
 * Use setSections() or setItems() to change the content of the list.
 * 
 * To further customize this class, its subclasses can override one or more methods, depending on personal requirements.
 * These methods are: resolveViewType(int, Object), getItemView(int, View, ViewGroup), getExplodeView(int, View, ViewGroup),
 * getViewForType(int, int, View, ViewGroup), getSectionHeaderView(Object, int, View, ViewGroup),
 * getSectionTitle(Object, int), isChildEnabled(int), isItemEnabled(int, int).
 *
 * @param <S> The class type of the sections managed by this adapter
 * @param <T> The class type of the items managed by this adapter
 */
public abstract class SectionedListAdapter<S, T> extends BaseAdapter implements SectionIndexer{
	
	/**
	 * Marker object that is returned by default for the explode entry of a collapsible section.
	 */
	private static final Object HEADER_MARKER = new Object();
	
	/**
	 * Marker object that corresponds to the placeholder entry of an empty section.
	 */
	private static final Object PLACEHOLDER_MARKER = new Object();
	
	/**
	 * Marker object for positions that hold neither a section, a child nor a placeholder.
	 */
	private static final Object EXPLODE_MARKER = new Object();

	/**
	 * Click listener for the section explode button. Calls
	 * {@link #explodeList()}.
	 */
	private final View.OnClickListener explodeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			explodeList();
		}
	};
	
	/**
	 * Dialog that shows the list in {@link #explodeList()}.
	 */
	private AppCompatDialog dialog;

	private boolean inDialog;

	/**
	 * List view hosted by the adapter - kept reference in order to restore it after it's been shown in {@link #dialog}
	 */
	private ListView listView;

	/**
	 * Parent view of the {@link #listView}
	 */
	private ViewGroup listParent;
	
	/**
	 * Index in the parent view that the {@link #listView} is located into
	 */
	private int listIndex;

	/**
	 * Start position of each section's header within the list. Array indices correspond to the associated sections.
	 */
	private int[] sectionPositions;
	
	/**
	 * Flag array denoting whether the section with the respective index is empty. Such sections have a single
	 * placeholder child.
	 */
	private boolean[] emptySections;
	
	/**
	 * Flag array denoting whether the section with the respective index is collapsible.
	 */
	private boolean[] collapsibleSections;
	
	/**
	 * List of DataSetObservers that are informed about content changes. The list is initialized to null and allocated
	 * at the time when the first observer registers.
	 */
	private List<DataSetObserver> observers;
	
	/**
	 * Field containing an array of all sections that are part of the list.
	 */
	private S[] sections;

	/**
	 * Total number of list positions that the underlying sections sum up to.
	 */
	private int itemCount;


	/**
	 * Class of the sections. Is used to check whether a given object is a section of this list and to create the section array.
	 */
	private final Class<S> itemClass;
	private final Context context;

	/**
	 * Constructor
	 * 
	 * @param context The context used to create views
	 * @param sectionItems The sections to show; may be {@code null}, which clears the list
	 * @param itemClass The class of the sections contained in {@code sectionItems}
	 */
	protected SectionedListAdapter(Context context, Collection<S> sectionItems, Class<S> itemClass) {
		this.context = context;
		
		//hand over parameters to member variables
		this.itemClass = itemClass;
		
		setItems(sectionItems);
	}
	
	private S[] asArray(Collection<S> c) {
		@SuppressWarnings("unchecked")
		S[] temp = c == null ? null : (S[]) Array.newInstance(itemClass, c.size());
		return c == null ? null : c.toArray(temp);
	}
	
	@Override
	public int getSectionForPosition(int position) {
		// Section start positions ascend, so a binary search works; a position that is not a
		// header start falls into the section whose start is the nearest one below it.
		int sectionIndex = Arrays.binarySearch(sectionPositions, position);
		//check whether the required section index is an exact match
		if(sectionIndex >= 0) {
			return sectionIndex;
		}
		
		//if there is no exact match, convert the result to the insertion point and return the section before it
		sectionIndex = -1 - sectionIndex;
		//return the last  matching section
		return sectionIndex-1;
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public long getItemId(int position) {
		//the position is used as the item's ID
		return position;
	}
	
	@Override
	public Object getItem(int position) {
		int sectionIndex = Arrays.binarySearch(sectionPositions, position);
		//check whether the given position is the header position of any section
		if(sectionIndex >= 0) {
			return sections[sectionIndex];
		}
		
		// This folds the conversion to the insertion point and the step back to the preceding
		// section into one expression; -1 remains only when the position lies before the first
		// start.
		sectionIndex = -1 - sectionIndex - 1;
		//if the position lies before the first section, return the fallback marker
		if(sectionIndex == -1) {
			return EXPLODE_MARKER;
		}
		
		S section = sections[sectionIndex];

		//if the current section is empty, the position after the header is reserved for a placeholder
		Object result;
		//first, get the section's initial position
		int fromPosition = sectionPositions[sectionIndex];
		
		// An empty section holds its header, then either a placeholder or, if collapsible, the
		// explode item followed by the placeholder. Any further position, such as the spacer after
		// the section, yields the fallback marker.
		if (emptySections[sectionIndex]) {
			//If this section is collapsible, the first position hosts the explode item
			if(position == fromPosition+1) {
				result = collapsibleSections[sectionIndex] ? getExplodeItem(section, sectionIndex) : PLACEHOLDER_MARKER;
			}
			//if the current section is collapsible, the second position hosts the placeholder
			else if(position == fromPosition+2 && collapsibleSections[sectionIndex]) {
				result = PLACEHOLDER_MARKER;
			}
			//any other position gets the fallback marker
			else {
				result = collapsibleSections[sectionIndex] && position == fromPosition+2 ? PLACEHOLDER_MARKER : EXPLODE_MARKER;
			}
		}
		else {
			// Zero-based offset of the position relative to the first entry after the header.
			int fromIndex = position-fromPosition-1;
			//If this section is collapsible, the first element in the list is no child, but the explode item
			boolean collapsed = collapsibleSections[sectionIndex];
			if(collapsed) {
				//if the base position corresponds to the first child, return the explode item - otherwise, decrement the current index by one
				if(fromIndex == 0) {
					return getExplodeItem(section, sectionIndex);
				}
				--fromIndex;
			}
			// Offsets past the last child fall on the spacer entry between sections and map to the
			// fallback marker, which keeps getChildItem within the section's bounds.
			result = fromIndex < getSectionSize(section) ? getChildItem(section, fromIndex) : EXPLODE_MARKER;
		}
		return result;
	}
	
	@Override
	public final int getItemViewType(int position) {
		// The type is taken from the item object by identity, so the markers must stay distinct
		// instances and must never be handed out as real items.
		return resolveViewType(position, getItem(position));
	}
	
	@Override
	public int getPositionForSection(int index) {
		//Decrement start position by one, but never below zero
		return Math.max(0, sectionPositions[index]-1);
	}
	
	@Override
	public S[] getSections() {
		return sections;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return getViewForType(getItemViewType(position), position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value that resolveViewType can return, 0 to 4; a subclass returning
		// other types must also raise this count.
		return 5;
	}

	@Override
	public boolean hasStableIds() {
		// The position serves as the ID, so IDs are stable only until the sections change.
		return true;
	}
	
	/**
	 * Predicate to determine whether the current list is empty.
	 * 
	 * @return {@code true} if the list is empty (i.e., getCount() == 0); false otherwise
	 */
	@Override
	public boolean isEmpty() {
		return itemCount == 0;
	}
	
	@Override
	public final boolean isEnabled(int position) {
		// The view type is computed here to pick the enabled rule; subclasses change this through
		// isItemEnabled instead.
		return isItemEnabled(getItemViewType(position), position);
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		//items may appear as disabled, especially when supplying empty sections
		return false;
	}
	
	/**
	 * Returns whether the item at the given position is enabled. Per default, the returned value is dependent on the view type of
	 * a given position: type 4 is enabled, type 1 is enabled according to {@link #isChildEnabled(int)}, all others are disabled.
	 * 
	 * @param viewType The view type at the given position.
	 * @param position The position whose item should be checked for actual enabledness
	 * @return {@code true} if the item is enabled; {@code false} otherwise
	 */
	protected boolean isItemEnabled(int viewType, int position) {
		return viewType == 4 || (viewType == 1 && isChildEnabled(position));
	}
	
	/**
	 * Returns whether a given child is enabled. Per default, all view items are enabled.
	 * 
	 * @param position The position of the child
	 * @return {@code true} if the requested child is enabled; false otherwise
	 */
	protected boolean isChildEnabled(int position) {
		return true;
	}
	
	/**
	 * Observers are notified directly, without the BaseAdapter observable. This works because both
	 * registration methods are overridden to use the local list.
	 */
	@Override
	public void notifyDataSetChanged() {
		if(observers != null) {
			for(DataSetObserver observer: observers) {
				observer.onChanged();
			}
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if(observers == null) {
			observers = new ArrayList<DataSetObserver>();
		}
		observers.add(observer);
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if(observers != null) {
			observers.remove(observer);
		}
	}

	/**
	 * Test whether a given object is a section of this list
	 * 
	 * @param o The object to be checked
	 * @return {@code true} if the object is an instance of the section class; {@code false} otherwise.
	 */
	protected final boolean isItemOfType(Object o) {
		return itemClass.isInstance(o);
	}
	
	/**
	 * Supplies the view for the placeholder of an empty section. Per default, the given view is reused if present,
	 * otherwise a plain {@link View} is created.
	 * 
	 * @param position The position for which content is requested
	 * @param convertView An instance of a previously inflated view. May be null.
	 * @param parent The parent to embed the created or returned view into.
	 * @return The reused or newly created view.
	 */
	protected View createEmptyView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			return convertView;
		}
		
		View v = new View(context);
		return v;
	}
	
	/**
	 * Method to update the sections of this adapter and recalculate the positions of all entries.
	 * 
	 * @param sections The sections to be set for the list; {@code null} clears the list
	 */
	public void setSections(S[] sections) {
		this.sections = sections;
		
		//Check if we have to reset the section position array
		if(sections == null) {
			sectionPositions = null;
			emptySections = null;
			collapsibleSections = null;
			itemCount = 0;
		}
		else {
			sectionPositions = new int[sections.length];
			emptySections = new boolean[sections.length];
			collapsibleSections = new boolean[sections.length];
			
			int currentSize = 0;
			for(int i = 0; i < sections.length; i++) {
				// The header occupies the first position of each section; the entries that follow
				// come after it.
				sectionPositions[i] = currentSize;
				
				S section = sections[i];
				int sectionSize = getSectionSize(section);
				if(sectionSize == 0) {
					emptySections[i] = true;
					//an empty section gets one placeholder entry
					++sectionSize;
				}
				// sectionSize is at least 1 at this point, because an empty section was already
				// raised to 1, so the flag passed here is always false.
				if(isCollapsible(section, i, sectionSize == 0)) {
					collapsibleSections[i] = true;
					++sectionSize;
				}

				//If this is not the last entry, we add two to the current size, otherwise one
				int additionallySpaced = i < sections.length-1 ? 2 : 1;
				currentSize += (sectionSize+additionallySpaced);
			}
			// Recomputing these values does not notify observers; callers need to call
			// notifyDataSetChanged themselves.
			itemCount = currentSize;
		}
	}

	/**
	 * Moves the list view from its parent into the dialog and shows the dialog. The list view is put back into its
	 * former parent when the dialog is dismissed.
	 */
	protected void explodeList() {
		// Cache parent of list items before removing it to be able to add it again later
		listParent = (ViewGroup) listView.getParent();
		// The index is stored so the list view returns to the same slot among its siblings when
		// the dialog is dismissed.
		listIndex = listParent.indexOfChild(listView);
		// Remove items from parent
		listParent.removeViewAt(listIndex);
		// A view can have only one parent, so it must be removed from its old parent before it is
		// set as the dialog's content.
		dialog.setContentView(listView);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				//Remove items from dialog
				((ViewGroup) listView.getParent()).removeAllViews();
				// Add items to their former parent
				listParent.addView(listView, listIndex);
				// Flag list as no longer shown in dialog
				inDialog = false;
			}
		});
		// Set before show so headers rebound while the dialog is visible hide their explode
		// button.
		inDialog = true;
		dialog.show();
	}

	/**
	 * Replaces the sections of this adapter with a new collection of sections.
	 * 
	 * @param items The new set of sections to be set. A {@code null} value clears the entire list.
	 */
	public void setItems(Collection<S> items) {
		//convert the collection into an array and update the position numbers
		S[] a = asArray(items);
		setSections(a);
	}

	/**
	 * @return The {@code Context} given to this adapter.
	 */
	protected Context getContext() {
		return context;
	}

	/**
	 * Returns the item at the given position, cast to the item type.
	 * 
	 * @param position The position of the item
	 * @return The item at the given position
	 */
	@SuppressWarnings("unchecked")
	public final T getTypedItem(int position) {
		return (T) getItem(position);
	}
	
	//////////////// Override these methods to get a custom list implementation
	
	/**
	 * Returns the header view for a section. The header shows the section title; if the title is {@code null} or matches
	 * the configured empty value, the header panel is hidden. If the header contains an explode button, it is configured by
	 * {@link #setupExplodeButton(Object, int, View, ImageButton)}.
	 * 
	 * @param section The section whose header is to be shown.
	 * @param sectionPosition The position of the section header within the list
	 * @param convertView The view to be recycled, can be null 
	 * @param parent The parent that this view will eventually be attached to
	 * @return The header view for the given section.
	 */
	protected View getSectionHeaderView(S section, int sectionPosition, View convertView, ViewGroup parent) {
		String text = getSectionTitle(section, sectionPosition);
		final View result;

		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			result = mInflater.inflate(R.layout.list_adapter_section_header_style, parent, false);
		} else {
			result = convertView;
		}
		
		View pnlHeader = result.findViewById(R.id.pnl_section_header);
		// A title equal to this resource string hides the header the same way a null title does.
		if (text == null || text.equals(NativeBridge.getString(2326))) {
			// Hide header
			pnlHeader.setVisibility(View.GONE);
		} else {
			pnlHeader.setVisibility(View.VISIBLE);
			
			TextView lblHeader = (TextView) result.findViewById(R.id.lbl_section_header);
			lblHeader.setText(getSectionTitle(section, sectionPosition));
			
			// Set font size
			LookAndFeel.getCurrent().applyFontSize(context, lblHeader, LookAndFeel.DefaultFontSize.NORMAL);
			
			// Handle exploding button
			ImageButton btnExplode = (ImageButton) result.findViewById(R.id.btn_explode);
			if (btnExplode != null) {
				setupExplodeButton(section, sectionPosition, result, btnExplode);
			}
		}
		
		return result;
	}
	
	/**
	 * @param section The section in which the section header and the explode button is located
	 * @param sectionPosition logical position of the section
	 * @param sectionHeaderView View containing the section header
	 * @param btnExplode The explode button to configure
	 */
	protected void setupExplodeButton(S section, int sectionPosition, final View sectionHeaderView, ImageButton btnExplode) {
		// Visibility and action of explode button
		if (inDialog || dialog == null) {
			// List is exploded
			btnExplode.setVisibility(View.GONE);
		} else {
			// List is not exploded
			btnExplode.setVisibility(View.VISIBLE);
			btnExplode.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.section_header));
			btnExplode.setOnClickListener(explodeClickListener);
		}
	}
	
	/**
	 * Supplies a view for the explode item. Per default, it returns the views from {@link #getItemView(int, View, ViewGroup)}.
	 * 
	 * @param position The position for which a view has to be supplied.
	 * @param convertView The view to be recycled, or null if no recycling can be done.
	 * @param parent The parent that this view will eventually be attached to
	 * @return A {@link View} instance to represent the item at the given position, be it recycled or newly created.
	 */
	protected View getExplodeView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}
	
	/**
	 * Obtain the number of items contained in a given section
	 * 
	 * @param section The section whose size is to be gathered.
	 * @return The number of items that reside within that section.
	 */
	protected abstract int getSectionSize(S section);

	/**
	 * Returns whether the supplied section is collapsible
	 * 
	 * @param section The section whose state is requested
	 * @param sectionIdx The index of the section whose state is to be queried
	 * @param empty Flag passed on to the check
	 * @return {@code true} if the given section is collapsible; {@code false} otherwise
	 */
	protected boolean isCollapsible(S section, int sectionIdx, boolean empty) {
		return false;
	}

	/**
	 * Returns the view type for a given element.
	 * 
	 * @param position The position whose view type is requested.
	 * @param el The element that is located at the given position.
	 * @return 0 for a section, 1 for a child item, 2 for the explode item, 3 for the empty section placeholder and 4 for
	 * any other position.
	 */
	protected int resolveViewType(int position, Object el) {
		// Identity checks on the private markers come first, so any other object, whether a
		// section or a child, is classified by type only.
		if (el == HEADER_MARKER) {
			return 2;
		}
		if(el == PLACEHOLDER_MARKER) {
			return 3;
		}
		if(el == EXPLODE_MARKER) {
			return 4;
		}
		// If a child is itself an instance of the section class, it is treated as a header.
		return isItemOfType(el) ? 0 : 1;
	}

	/**
	 * Get a {@link View} object that corresponds to the data at the specified position, dependent on its view type.
	 *
	 * @param viewType The view type as returned by {@link #resolveViewType(int, Object)}.
	 * @param position The position of the item within the adapter's data set.
	 * @param convertView The old view to reuse, if possible.
	 * @param parent The parent that this view will eventually be attached to.
	 * 
	 * @return A view of appropriate type, or {@code null} if the view type is unknown.
	 */
	protected View getViewForType(int viewType, int position, View convertView, ViewGroup parent) {
		final View result;
		switch(viewType) {
			case 0:
				//resolve the section at this header position
				int sectionIndex = Arrays.binarySearch(sectionPositions, position);
				S section = sections[sectionIndex];
				result = getSectionHeaderView(section, position, convertView, parent);
				break;
			case 1:
				//pass everything to the user-defined method to create a list item
				result = getItemView(position, convertView, parent);
				break;
			case 2:
				//pass everything to the method creating the explode item
				result = getExplodeView(position, convertView, parent);
				break;
			case 3:
				//When dealing with an empty section placeholder, we supply an empty view
				result = createEmptyView(position, convertView, parent);
				break;
			case 4:
				//return any non-null view for the marker position
				result = convertView != null ? convertView : new View(context);
				break;
			default:
				result = null;
				break;
		}
		return result;
	}
	
	/**
	 * Returns a child view that shall be supplied by this method. If possible, views should be re-used in order to reduce memory allocations.
	 * 
	 * @param position The position for which a view has to be supplied.
	 * @param convertView The view to be recycled, or null if no recycling can be done.
	 * @param parent The parent that this view will eventually be attached to
	 * @return A {@link View} instance to represent the item at the given position, be it recycled or newly created.
	 */
	protected abstract View getItemView(int position, View convertView, ViewGroup parent);
	
	/** 
	 * Retrieve a specified item in a section of this adapter.
	 * 
	 * @param section The section whose child with the given index is to be obtained. 
	 * @param index The index of the item within the section
	 * @return The child item at the given index within the section.
	 */
	protected abstract T getChildItem(S section, int index);

	/**
	 * Get the section header text that will be inserted into the header line for each section.
	 * 
	 * @param section The section for which a header has to be generated.
	 * @param position The position of that header within the list
	 * 
	 * @return A string that is to be inserted into the header line associated with the provided section, or {@code null} to
	 * hide the header.
	 */
	protected abstract String getSectionTitle(S section, int position);
	
	/**
	 * The returned object decides the explode entry's type; an override that returns anything
	 * other than the marker is classified by resolveViewType like any other item.
	 */
	protected Object getExplodeItem(S section, int sectionIdx) {
		return HEADER_MARKER;
	}
}
