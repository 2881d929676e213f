/*
 * Keeps a key-value map in two parallel arrays, finding a key by locating its hash in hashes with
 * c.binarySearch and then walking neighbouring slots that hold the same hash. put, removeAt and
 * ensureCapacity move hashes and array in step, so slot i of hashes always belongs to slots 2i and
 * 2i+1 of array. They swap storage through allocArrays and freeArrays. Arrays of capacity 4 and 8
 * are recycled through two static pools shared by every instance and locked on a.class, so one
 * map's released arrays can be handed to another. A null key is stored with hash 0.
 */
package android.support.v4.c;

import java.util.Map;

/**
 * Map stored in two parallel arrays. hashes holds key hashes, and equal hashes must sit next to
 * each other for lookups to find them. array holds each key at 2i and its value at 2i+1. size
 * counts the entries.
 */
public class l{
	
	/*
	 * Pools of recycled arrays for capacity 4 (baseCache) and capacity 8 (twiceBaseCache).
	 * Slot 0 of a pooled array links to the next pooled array, slot 1 holds its hash array.
	 */
	static Object[] baseCache;
	/**
	 * Counts the arrays chained from baseCache; freeArrays stops adding at 10, and
	 * twiceBaseCacheSize caps the other pool the same way.
	 */
	static int baseCacheSize;
	
	static Object[] twiceBaseCache;
	static int twiceBaseCacheSize;
	
	/**
	 * Capacity is hashes.length; only the first size slots of hashes, and the first 2*size slots
	 * of array, hold entries.
	 */
	int[] hashes;
	Object[] array;
	int size;
	
	public l(){
		hashes=c.EMPTY_INTS;
		array=c.EMPTY_OBJECTS;
		size=0;
	}
	
	/**
	 * A capacity of 0 shares the empty arrays and allocates nothing; 4 or 8 may take arrays from a
	 * pool.
	 */
	public l(int capacity){
		if(capacity==0){
			hashes=c.EMPTY_INTS;
			array=c.EMPTY_OBJECTS;
		}else{
			allocArrays(capacity);
		}
		size=0;
	}
	
	/**
	 * Returns the entry index, or a negative value whose complement is where put inserts the key.
	 */
	public final int indexOfKey(Object key){
		return key==null?indexOfNull():indexOf(key,key.hashCode());
	}
	
	/**
	 * Works like indexOf, but uses hash 0 and an identity test against null, because a null key
	 * has no hashCode or equals.
	 */
	private int indexOfNull(){
		if(size==0)
			return ~0;
		final int index=c.binarySearch(hashes, size, 0);
		
		if(index<0)
			return index;
		
		if(array[index<<1]==null)
			return index;
		
		int i=index+1;
		while(i<size&&hashes[i]==0){
			if(array[i<<1]==null)
				return i;
			
			i++;
		}
		final int end=i;
		
		i=index-1;
		while(i>=0&&hashes[i]==0){
			if(array[i<<1]==null)
				return i;
			
			i--;
		}
		
		return ~end;
	}
	
	/**
	 * With hashes {3,7,7,7,9} and c.binarySearch giving slot 2 for an absent key of hash 7, the
	 * forward walk stops at end=4 and the backward walk checks slot 1. The result is ~4 = -5,
	 * which put turns back into 4, so the key lands after the whole run of 7s.
	 */
	private int indexOf(Object key,int hash){
		if(size==0)
			return ~0;
		int index=c.binarySearch(hashes, size, hash);
		// A negative search result is passed through as this method's not-found value.
		if(index<0)
			return index;
		
		if(key.equals(array[index<<1]))
			return index;
		
		int i=index+1;
		while(i<size&&hashes[i]==hash){
			if(key.equals(array[i<<1]))
				return i;
			
			i++;
		}
		final int end=i;
		
		i=index-1;
		while(i>=0&&hashes[i]==hash){
			if(key.equals(array[i<<1]))
				return i;
			
			i--;
		}
		
		return ~end;
	}
	
	/**
	 * Pools only capacities 8 and 4, and only while that pool holds fewer than 10 arrays; other
	 * arrays are left to the garbage collector. The pooled array becomes a list node: slot 0 links
	 * to the old head and slot 1 keeps its hash array. Callers must drop both arrays afterwards.
	 */
	private static void freeArrays(int[] hashes,Object[] array,int size){
		if(hashes.length==(1<<3)){
			synchronized (a.class) {
				if(twiceBaseCacheSize<10){
					array[0]=twiceBaseCache;
					array[1]=hashes;
					// Clears slots 2 to 2*size-1 so a pooled array keeps no keys or values
					// reachable. For example, size 3 clears slots 5 down to 2.
					for(int i=(size<<1)-1;i>=2;i--){
						array[i]=null;						
					}
					twiceBaseCache=array;
					twiceBaseCacheSize++;
				}
			}
		}else if(hashes.length==1<<2){
			synchronized (a.class) {
				if(baseCacheSize<10){
					array[0]=baseCache;
					array[1]=hashes;
					for(int i=(size<<1)-1;i>=2;i--){
						array[i]=null;						
					}
					baseCache=array;
					baseCacheSize++;
				}
			}
		}
	}
	
	/**
	 * Replaces this.hashes and this.array outright, so a caller that needs the old contents must
	 * hold the old references first.
	 */
	private void allocArrays(int size){
		if(size==1<<3){
			synchronized (a.class) {
				if(twiceBaseCache!=null){
					final Object[] array=twiceBaseCache;
					this.array=array;
					twiceBaseCache=(Object[])array[0];
					hashes=(int[])array[1];
					// Unlinks the reused array so its new owner starts with empty slots 0 and 1;
					// freeArrays already cleared the rest.
					array[1]=null;
					array[0]=null;
					twiceBaseCacheSize--;
					return;
				}
			}
		}else if(size==1<<2){
			synchronized (a.class) {
				if(baseCache!=null){
					final Object[] array=baseCache;
					this.array=array;
					baseCache=(Object[])array[0];
					hashes=(int[])array[1];
					array[1]=null;
					array[0]=null;
					baseCacheSize--;
					return;
				}				
			}
		}
		
		hashes=new int[size];
		array=new Object[size<<1];
	}
	
	public final Object keyAt(int index){
		return array[index<<1];
	}
	
	public final Object valueAt(int index){
		return array[(index<<1)+1];
	}
	
	/**
	 * Writes any index within the array's length, checking nothing against size.
	 */
	public final Object setValueAt(int index,Object value){
		index=(index<<1)+1;
		Object old=array[index];
		array[index]=value;
		return old;
	}
	
	public boolean isEmpty(){
		return size<=0;
	}
	
	/**
	 * An existing key has its value replaced and the old value returned; a new key is inserted at
	 * the complement of the lookup result, and put returns null.
	 */
	public Object put(Object key,Object value){
		int hash;
		int index;
		if(key==null){
			 index=indexOfNull();
			 hash=0;
		}else{
			hash=key.hashCode();
			index=indexOf(key, hash);
		}
		if(index>=0){
			index=(index<<1)+1;
			final Object old=array[index];
			array[index]=value;
			return old;
		}
		
		index=~index;
		if(size>=hashes.length){
			// Growth goes 0 to 3 → 4, 4 to 7 → 8, then size*1.5, so a full map of 8 grows to 12
			// and one of 12 grows to 18.
			int n=size>=(1<<3)?size+(size>>1):
				size>=(1<<2)?(1<<3):(1<<2);
				
			final int[] ohashes=hashes;
			final Object[] oarray=array;
			allocArrays(n);
			
			if(hashes.length>0){
				System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
				System.arraycopy(oarray, 0, array, 0, oarray.length);
			}
			
			// The old arrays are released only after copying, since they may go straight into a
			// pool.
			freeArrays(ohashes, oarray, size);
		}
		
		// Shifts the tail one slot right in both arrays to open the insertion slot.
		if(index<size){
			System.arraycopy(hashes, index, hashes, index+1, size-index);
			System.arraycopy(array, index<<1, array, (index+1)<<1, (size-index)<<1);
		}
		
		hashes[index]=hash;
		array[index<<1]=key;
		array[(index<<1)+1]=value;
		size++;
		return null;
	}
	
	/**
	 * Copies only the size live entries into the larger storage; it never shrinks.
	 */
	public final void ensureCapacity(int minimumCapacity){
		if(hashes.length<minimumCapacity){
			final int[] ohashes=hashes;
			final Object[] oarray=array;
			allocArrays(minimumCapacity);
			if(size>0){
				System.arraycopy(ohashes, 0, hashes, 0, size);
				System.arraycopy(oarray, 0, array, 0, size<<1);
			}
			freeArrays(ohashes, oarray, size);
		}
	}
	
	public Object get(Object key){
		int index=indexOfKey(key);
		return index>=0?array[(index<<1)+1]:null;
	}
	
	public Object remove(Object key){
		int index=indexOfKey(key);
		return index>=0?removeAt(index):null;
	}
	
	/**
	 * Scans values linearly and returns the first matching entry index (i>>1), or -1.
	 */
	final int indexOfValue(Object value){
		final int end=size*2;
		if(value==null){
			for(int i=1;i<end;i+=2){
				if(array[i]==null)
					return i>>1;
			}
		}else{
			for(int i=1;i<end;i+=2){
				if(value.equals(array[i]))
					return i>>1;
			}
		}
		
		return -1;
	}
	
	public boolean containsKey(Object key){
		return indexOfKey(key)>=0;
	}
	
	public boolean containsValue(Object value){
		return indexOfValue(value)>=0;
	}
	
	public int size(){
		return size;
	}
	
	public void clear(){
		if(size!=0){
			freeArrays(hashes, array, size);
			hashes=c.EMPTY_INTS;
			array=c.EMPTY_OBJECTS;
			size=0;
		}
	}
	
	/**
	 * When the map gets emptied, its arrays go back to the pools. Otherwise storage shrinks once
	 * capacity exceeds 8 and size falls below a third of it.
	 */
	public final Object removeAt(int index){
		int minCapacity=1<<3;
		final Object old=array[(index<<1)+1];
		if(size<=1){
			freeArrays(hashes, array, size);
			hashes=c.EMPTY_INTS;
			array=c.EMPTY_OBJECTS;
			size=0;
		}else{
			// Capacity 18 with size 5 shrinks to 8, since 5 < 6. Capacity 36 with size 12 does not
			// shrink, because 12 is not below 12.
			if(hashes.length>minCapacity&&size<hashes.length/3){
				int n=size>8?size+(size>>1):8;
				final int[] ohashes=hashes;
				final Object[] oarray=array;
				allocArrays(n);
				size--;
				if(index>0){
					System.arraycopy(ohashes, 0, hashes, 0, index);
					System.arraycopy(oarray, 0, array, 0, index<<1);
				}
				if(index<size){
					System.arraycopy(ohashes, index+1, hashes, index, size-index);
					System.arraycopy(oarray, (index+1)<<1, array, index<<1, (size-index)<<1);					
				}
			}else{
				size--;
				if(index<size){
					System.arraycopy(hashes, index+1, hashes, index, size-index);
					System.arraycopy(array, (index+1)<<1, array, index<<1, (size-index)<<1);
				}
				// Nulls the vacated last pair so a removed entry is not kept reachable.
				array[size<<1]=null;
				array[(size<<1)+1]=null;
			}
		}
		
		return old;				
	}
	@Override
	public int hashCode(){
		int result=0;
		// Sums hash ^ value hash per entry, which gives the same result for any order of entries;
		// a null key contributes hash 0.
		for(int i=0,v=1,s=size;i<s;i++,v+=2){
			Object value=array[v];
			result+=hashes[i]^(value==null?0:value.hashCode());
		}
		return result;
	}
	
	@Override
	public boolean equals(Object o){
		if(this==o)
			return true;
		
		// Matches any Map with equal contents. A null value needs containsKey to tell a null
		// mapping from an absent one. An exception from the other map's get or containsKey counts
		// as not equal.
		if(o instanceof Map){
			Map map=(Map)o;
			if(size()!=map.size())
				return false;
			
			for(int i=0;i<size;i++){
				try {
					Object key=keyAt(i);
					Object value=valueAt(i);
					Object ovalue=map.get(key);
					if(value==null){
						if(ovalue!=null||!map.containsKey(key))
							return false;
					}else{
						if(!value.equals(ovalue))
							return false;
					}
				} catch (NullPointerException e) {
					return false;
				} catch (ClassCastException e){
					return false;
				}
			}
			
		}else{
			return false;
		}
		
		return true;
	}
	
	@Override
	public String toString(){
		if(isEmpty()){
			return "{}";
		}
		
		// Sizes the builder at roughly 28 characters per entry.
		StringBuilder builder=new StringBuilder(size*28);
		builder.append('{');
		for(int i=0;i<size;i++){
			if(i>0){
				builder.append(", ");
			}
			
			Object key=keyAt(i);
			// Printing the map itself inside itself would recurse without end, so it is written as
			// "(this Map)".
			if(key!=this){
				builder.append(key);
			}else{
				builder.append("(this Map)");
			}
			
			builder.append('=');
			Object value=valueAt(i);
			
			if(value!=this){
				builder.append(value);
			}else{
				builder.append("(this Map)");
			}
			
		}
			
		builder.append('}');
		return builder.toString();
				
	}
}
