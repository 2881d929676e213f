// Stand-in for outside code (support library helpers, not available here): the shared empty
// arrays and the hash search that the array map l uses.
package android.support.v4.c;

class c{
	
	static final int[] EMPTY_INTS=new int[0];
	static final Object[] EMPTY_OBJECTS=new Object[0];
	
	/**
	 * Binary search over the first size hashes, which are sorted. Returns the index of hash, or the
	 * complement of the slot where it would be inserted.
	 */
	static int binarySearch(int[] hashes,int size,int hash){
		int low=0;
		int high=size-1;
		while(low<=high){
			final int mid=(low+high)>>>1;
			if(hashes[mid]<hash)
				low=mid+1;
			else if(hashes[mid]>hash)
				high=mid-1;
			else
				return mid;
		}
		return ~low;
	}
}
