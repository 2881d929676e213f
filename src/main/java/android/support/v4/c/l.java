package android.support.v4.c;

import java.util.Map;

/**
 * Map stored in two parallel arrays. f_2 holds key hashes, and equal hashes must sit next to each
 * other for lookups to find them. g holds each key at 2i and its value at 2i+1. h counts the
 * entries.
 */
public class l{
	
	/*
	 * Pools of recycled arrays for capacity 4 (b) and capacity 8 (d).
	 * Slot 0 of a pooled array links to the next pooled array, slot 1 holds its hash array.
	 */
	static Object[] b;
	static int c_3;
	
	static Object[] d;
	static int e;
	
	int[] f_2;
	Object[] g;
	int h;
	
	/**
	 * Starts on the same arrays that clear() falls back to.
	 */
	public l(){
		f_2=c.a;
		g=c.c;
		h=0;
	}
	
	public l(int capacity){
		if(capacity==0){
			f_2=c.a;
			g=c.c;
		}else{
			e(capacity);
		}
		h=0;
	}
	
	public final int a(Object key){
		return key==null?a():a(key,key.hashCode());
	}
	
	/**
	 * Lookup for the null key, which is stored under hash 0. Returns the index, or the complement
	 * of the slot to insert at, which is what put() expects.
	 */
	private int a(){
		final int size=this.h;
		// ~0 is -1, which put() turns into insertion at slot 0.
		if(size==0)
			return ~0;
		final int index=c.a(f_2, size, 0);
		
		if(index<0)
			return index;
		
		if(g[index<<1]==null)
			return index;
		
		// Keys sharing a hash are adjacent, so the match can lie on either side of the index
		// found. Scan forward, then backward.
		int i=index+1;
		while(i<size&&f_2[i]==0){
			if(g[i<<1]==null)
				return i;
			
			i++;
		}
		final int end=i;
		
		i=index-1;
		while(i>=0&&f_2[i]==0){
			if(g[i<<1]==null)
				return i;
			
			i--;
		}
		
		// A miss reports the end of the equal-hash run, so a new key goes after keys with the same
		// hash.
		return ~end;
	}
	
	private int a(Object key,int hash){
		int size=this.h;
		if(size==0)
			return ~0;
		int index=c.a(f_2, size, hash);
		if(index<0)
			return index;
		
		if(key.equals(g[index<<1]))
			return index;
		
		int i=index+1;
		while(i<size&&f_2[i]==hash){
			if(key.equals(g[i<<1]))
				return i;
			
			i++;
		}
		final int end=i;
		
		i=index-1;
		while(i>=0&&f_2[i]==hash){
			if(key.equals(g[i<<1]))
				return i;
			
			i--;
		}
		
		return ~end;
	}
	
	/**
	 * Only arrays of length 8 or 4 are kept, at most 10 of each. Slots 2 to 2*size-1 are nulled so
	 * pooled arrays hold no keys or values.
	 */
	private static void a(int[] hashes,Object[] array,int size){
		if(hashes.length==(1<<3)){
			synchronized (a.class) {
				if(e<10){
					array[0]=d;
					array[1]=hashes;
					for(int i=(size<<1)-1;i>=2;i--){
						array[i]=null;						
					}
					d=array;
					e++;
				}
			}
		}else if(hashes.length==1<<2){
			synchronized (a.class) {
				if(c_3<10){
					array[0]=b;
					array[1]=hashes;
					for(int i=(size<<1)-1;i>=2;i--){
						array[i]=null;						
					}
					b=array;
					c_3++;
				}
			}
		}
	}
	
	/**
	 * Takes a pooled pair for sizes 8 and 4 when one is available, clearing its link slots.
	 * Otherwise it allocates fresh arrays.
	 */
	private void e(int size){
		if(size==1<<3){
			synchronized (a.class) {
				if(d!=null){
					final Object[] array=d;
					this.g=array;
					d=(Object[])array[0];
					f_2=(int[])array[1];
					array[1]=null;
					array[0]=null;
					e--;
					return;
				}
			}
		}else if(size==1<<2){
			synchronized (a.class) {
				if(b!=null){
					final Object[] array=b;
					this.g=array;
					b=(Object[])array[0];
					f_2=(int[])array[1];
					array[1]=null;
					array[0]=null;
					c_3--;
					return;
				}				
			}
		}
		
		f_2=new int[size];
		g=new Object[size<<1];
	}
	
	public final Object b(int index){
		return g[index<<1];
	}
	
	public final Object c(int index){
		return g[(index<<1)+1];
	}
	
	public final Object a(int index,Object value){
		index=(index<<1)+1;
		Object old=g[index];
		g[index]=value;
		return old;
	}
	
	public boolean isEmpty(){
		return h<=0;
	}
	
	public Object put(Object key,Object value){
		int hash;
		int index;
		if(key==null){
			 index=a();
			 hash=0;
		}else{
			hash=key.hashCode();
			index=a(key, hash);
		}
		if(index>=0){
			index=(index<<1)+1;
			final Object old=g[index];
			g[index]=value;
			return old;
		}
		
		index=~index;
		// Growth goes to 4 below 4 entries and to 8 below 8. After that it grows by half, e.g. 8
		// -> 12 and 12 -> 18.
		if(h>=f_2.length){
			int n=h>=(1<<3)?h+(h>>1):
				h>=(1<<2)?(1<<3):(1<<2);
				
			final int[] ohashes=f_2;
			final Object[] oarray=g;
			e(n);
			
			if(f_2.length>0){
				System.arraycopy(ohashes, 0, f_2, 0, ohashes.length);
				System.arraycopy(oarray, 0, g, 0, oarray.length);
			}
			
			// Recycle only after copying, since pooling overwrites slots 0 and 1 and nulls the
			// rest.
			a(ohashes, oarray, h);
		}
		
		if(index<h){
			System.arraycopy(f_2, index, f_2, index+1, h-index);
			System.arraycopy(g, index<<1, g, (index+1)<<1, (h-index)<<1);
		}
		
		f_2[index]=hash;
		g[index<<1]=key;
		g[(index<<1)+1]=value;
		h++;
		return null;
	}
	
	public final void a(int minimumCapacity){
		if(f_2.length<minimumCapacity){
			final int[] ohashes=f_2;
			final Object[] oarray=g;
			e(minimumCapacity);
			if(h>0){
				System.arraycopy(ohashes, 0, f_2, 0, h);
				System.arraycopy(oarray, 0, g, 0, h<<1);
			}
			a(ohashes, oarray, h);
		}
	}
	
	public Object get(Object key){
		int index=a(key);
		return index>=0?g[(index<<1)+1]:null;
	}
	
	public Object remove(Object key){
		int index=a(key);
		return index>=0?d(index):null;
	}
	
	final int b(Object value){
		final int end=h*2;
		final Object[] array=this.g;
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
		return a(key)>=0;
	}
	
	public boolean containsValue(Object value){
		return b(value)>=0;
	}
	
	public int size(){
		return h;
	}
	
	public void clear(){
		if(h!=0){
			a(f_2, g, h);
			f_2=c.a;
			g=c.c;
			h=0;
		}
	}
	
	public final Object d(int index){
		int minCapacity=1<<3;
		final Object old=g[(index<<1)+1];
		// Removing the last entry hands the arrays back to the pool.
		if(h<=1){
			a(f_2, g, h);
			f_2=c.a;
			g=c.c;
			h=0;
		}else{
			// Shrink when capacity exceeds 8 and fewer than a third of slots are used, counted
			// before the removal. For example, capacity 36 holding 10 entries shrinks to 15.
			if(f_2.length>minCapacity&&h<f_2.length/3){
				int n=h>8?h+(h>>1):8;
				final int[] ohashes=f_2;
				final Object[] oarray=g;
				e(n);
				h--;
				if(index>0){
					System.arraycopy(ohashes, 0, f_2, 0, index);
					System.arraycopy(oarray, 0, g, 0, index<<1);
				}
				if(index<h){
					System.arraycopy(ohashes, index+1, f_2, index, h-index);
					System.arraycopy(oarray, (index+1)<<1, g, index<<1, (h-index)<<1);					
				}
			}else{
				h--;
				if(index<h){
					System.arraycopy(f_2, index+1, f_2, index, h-index);
					System.arraycopy(g, (index+1)<<1, g, index<<1, (h-index)<<1);
				}
				// Null the vacated last pair so it keeps no reference.
				g[h<<1]=null;
				g[(h<<1)+1]=null;
			}
		}
		
		return old;				
	}
	@Override
	public int hashCode(){
		final int[] hashes=this.f_2;
		final Object[] array=this.g;
		int result=0;
		for(int i=0,v=1,s=h;i<s;i++,v+=2){
			Object value=array[v];
			// Each entry adds key hash XOR value hash, the Map.Entry rule, so an equal map of
			// another type hashes the same.
			result+=hashes[i]^(value==null?0:value.hashCode());
		}
		return result;
	}
	
	@Override
	public boolean equals(Object o){
		if(this==o)
			return true;
		
		if(o instanceof Map){
			Map map=(Map)o;
			if(size()!=map.size())
				return false;
			
			for(int i=0;i<h;i++){
				// A map that rejects a key's type or a null key counts as unequal instead of
				// throwing.
				try {
					Object key=b(i);
					Object value=c(i);
					Object ovalue=map.get(key);
					if(value==null){
						// A null value matches only when the other map holds the key mapped to
						// null, not when the key is absent.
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
		
		StringBuilder builder=new StringBuilder(h*28);
		builder.append('{');
		for(int i=0;i<h;i++){
			if(i>0){
				builder.append(", ");
			}
			
			Object key=b(i);
			// A map containing itself prints a marker instead of recursing forever.
			if(key!=this){
				builder.append(key);
			}else{
				builder.append("(this Map)");
			}
			
			builder.append('=');
			Object value=c(i);
			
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
