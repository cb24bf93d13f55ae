/*
 * Keeps a single-row grid of photo slots for upload and fills it from the camera or from
 * DeviceGalleryListActivity. Tapping a photo sends it to the system crop activity, and its delete
 * badge removes it from the list. The host activity must forward onActivityResult here, because
 * all three flows (camera code 1, gallery 100, crop 200) finish there. Each flow reads a field set
 * just before its activity was started: currentTakePhotoPath for the camera, cropPhoto and
 * cropPath for the crop. UploadPhotoAdapter holds the chosen photos and always shows maxImgCount
 * cells: photos first, the add button in the last cell while room remains, and placeholders
 * between.
 */
package com.nordavio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavio.activity.ui.BaseActivity;
import com.nordavio.activity.ui.DeviceGalleryListActivity;
import com.nordavio.activity.widget.ExpandableHeightGridView;
import com.nordavio.activity.widget.MyImageView;
import com.nordavio.base.App;
import com.nordavio.base.FileCache;
import com.nordavio.entry.Photo;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.pdframework.util.DeviceParameter;
import com.nordavio.video.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadPhotoHelper implements AdapterView.OnItemClickListener
{
	/**
	 * Request codes are matched in onActivityResult; the camera is started and matched with the
	 * literal 1.
	 */
	private static final int REQUEST_PICK_PHOTO_FROM_GALLERY = 100;
	private static final int REQUEST_CROP_PHOTO = 200;
	
	private static final int DEFAULT_MAX_IMG_COUNT = 6;
	private static final String ADD_PHOTO = "add_photo";
	private static final String EMPTY_PHOTO = "empty_photo";
	
	private static final int VIEW_TYPE_PHOTO = 0;
	private static final int VIEW_TYPE_ADD = 1;
	private static final int VIEW_TYPE_EMPTY = 2;
	
	
	public interface OnPhotoChangedListener
	{
		public void onPhotoChanged();
	}
	
	/**
	 * Called after every add or remove, but not after a crop changes a photo's path.
	 */
	private OnPhotoChangedListener onPhotoChangedListener = null;
	private BaseActivity activity = null;
	private ExpandableHeightGridView gridView = null;
	private UploadPhotoAdapter adapter = null;
	/**
	 * Sets the cell count, the column count and the gallery selection limit; see setMaxImgCount
	 * for the call order.
	 */
	private int maxImgCount = DEFAULT_MAX_IMG_COUNT;
	
	/**
	 * Set when the camera is launched, because the camera writes to this file and its result
	 * intent does not return the path.
	 */
	private String currentTakePhotoPath = "";
	
	private Photo cropPhoto = null;
	private String cropPath = "";
	
	public UploadPhotoHelper(BaseActivity activity)
	{
		super();
		this.activity = activity;
		initAdapter();
	}	
	
	public void setOnPhotoChangedListener(OnPhotoChangedListener l)
	{
		this.onPhotoChangedListener = l;
	}
	
	/**
	 * Results other than RESULT_OK, such as a cancelled camera or crop, are ignored and leave the
	 * list unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			case 1: // take photo with camera
				processPhotoFromCamera(data);
				break;
			case REQUEST_PICK_PHOTO_FROM_GALLERY:
				processPhotoFromGallery(data);
				break;
			case REQUEST_CROP_PHOTO:
				// cropPhoto and cropPath are set by cropPhoto() before the crop starts; a helper made
				// anew while the crop ran has none, and the result is dropped. The Photo is updated
				// in place, so it keeps its grid position but shows the cropped file.
				if(cropPhoto != null)
				{
					cropPhoto.setPath(cropPath);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * DeviceGalleryListActivity is expected to return an ArrayList of Photo under
	 * "selected_photo"; each one is appended in order, and each add notifies the listener.
	 */
	@SuppressWarnings("unchecked")
	private void processPhotoFromGallery(Intent data)
	{ 
		List<Photo> photos = (ArrayList<Photo>)data.getSerializableExtra("selected_photo");
		for(Photo photo:photos)
		{
			adapter.add(photo);
		}
	} 

	/**
	 * The file at currentTakePhotoPath is turned upright before the Photo is added, so the grid
	 * and the upload both see the corrected image.
	 */
	private void processPhotoFromCamera(Intent data)
	{
		if(!CheckUtils.isEmptyStr(currentTakePhotoPath))
		{
			processImageDegree(currentTakePhotoPath);
			Photo photo = new Photo();
			photo.setPath(currentTakePhotoPath);
			adapter.add(photo);
		}
	}
	
	/**
	 * Rewrites the file in place as a JPEG at quality 100, turned by its EXIF angle. An
	 * orientation tag of 6 gives 90 degrees, and a missing tag or any other value gives 0. The
	 * image is re-encoded even when the angle is 0. Any exception is only printed, and the caller
	 * still adds the file as it is.
	 */
	private void processImageDegree(String path){
		try {
			ExifInterface ei = new ExifInterface(path);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int degree = 0;
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
			Bitmap b = ImageUtils.readImageFromFile(new File(path));
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			Bitmap rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
			b.recycle();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			File dstFile = new File(path);
			FileOutputStream fos = new FileOutputStream(dstFile);
			try {
				fos.write(baos.toByteArray());
				fos.flush();
			} finally {
				fos.close();
			}
			rotatedBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the add cell and photo cells respond; a tap on a placeholder does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{
		int type = adapter.getItemViewType(position);
		MLog.s("Flexible:::onItemClick::type:"+type);
		if(type == VIEW_TYPE_ADD)
		{
			showAddPhotoDialog();
		}
		else if(type == VIEW_TYPE_PHOTO)
		{
			cropPhoto((Photo)adapter.getItem(position));
		}
	}
	
	/**
	 * Shows every slot in one row by using maxImgCount columns. A null grid is ignored.
	 */
	public void setGridView(final ExpandableHeightGridView gridView)
	{
		if(gridView != null)
		{
			this.gridView = gridView;
			this.gridView.setOnItemClickListener(this);
			this.gridView.setExpanded(true);
			this.gridView.setCacheColorHint(0);
	        this.gridView.setSelector(R.color.transparent);
	        this.gridView.setNumColumns(maxImgCount);
	        this.gridView.setVerticalSpacing(DeviceParameter.dip2px(activity, 10));
	        this.gridView.setAdapter(adapter);
	        
	        // The width is only known after layout, so the cell size is set in a posted task; for
	        // example, 720 px / 6 = 120 px squares. Until then the adapter sizes cells from the
	        // screen width.
	        gridView.post(new Runnable()
			{
				@Override
				public void run()
				{
					if(adapter != null && gridView.getWidth()>0)
					{
						adapter.setItemSize(gridView.getWidth()/maxImgCount);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}
	
	/**
	 * Values of 0 or less are ignored. Call this before setGridView, since the column count and
	 * the first cell size read it there, while getCount reads it on every refresh.
	 */
	public void setMaxImgCount(int count)
	{
		if(count > 0)
		{
			this.maxImgCount = count;
		}
	}

	/**
	 * Returns a new list with only the Photo entries; changing it does not change the grid.
	 */
	public List<Photo> getPhotoForUpload()
	{
		return adapter != null ? adapter.getPhotoDatas() : null;
	}
	
	/**
	 * The crop is written to "crop_" plus the source name in the image cache, and with return-data
	 * false the crop returns no bitmap, only this file. Cropping a photo that was already cropped
	 * gives "crop_crop_…".
	 */
	private void cropPhoto(Photo photo) 
	{
		final File current = new File(photo.getPath());
		File dstFile = new File(FileCache.getAppImageCacheDirectory(), "crop_" + current.getName());
		cropPhoto = photo;
		cropPath = dstFile.getPath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(current), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("output", Uri.fromFile(dstFile));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
	}

	/**
	 * Picks the night or day layout to match the activity. The content view is set after show(),
	 * and the width is then fixed at 400 px.
	 */
	private void showAddPhotoDialog()
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		final AlertDialog dlg = ab.create();
		View view =null;
		if(((BaseActivity)activity).isNightMode){
			view = activity.getLayoutInflater().inflate(com.nordavio.activity.R.layout.alert_add_photo_layout_night, null);
		}else{
			view = activity.getLayoutInflater().inflate(com.nordavio.activity.R.layout.alert_add_photo_layout, null);
		}
		TextView add_by_camera = (TextView) view.findViewById(com.nordavio.activity.R.id.add_by_camera);
		TextView add_by_gallery = (TextView) view.findViewById(com.nordavio.activity.R.id.add_by_gallery);
		
		add_by_camera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The file is named by the current time in milliseconds, so each shot gets its own
				// file in the image cache.
				File file = new File(FileCache.getAppImageCacheDirectory(), System.currentTimeMillis() + ".jpg");
				currentTakePhotoPath = file.getPath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				activity.startActivityForResult(intent, 1);
				dlg.dismiss();
			}
		});
		
		add_by_gallery.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(activity, DeviceGalleryListActivity.class);
				// Limits the picker to the free slots, for example 6 - 2 photos = 4.
				intent.putExtra("max_select_count", maxImgCount - adapter.getPhotoDatas().size());
				activity.startActivityForResult(intent, REQUEST_PICK_PHOTO_FROM_GALLERY);
				dlg.dismiss();
			}
		});
		
		 dlg.setCanceledOnTouchOutside(true);
	        Window w = dlg.getWindow();
	        WindowManager.LayoutParams lp = w.getAttributes();
	        dlg.onWindowAttributesChanged(lp);
	        
	        lp.x = 0; // 新位置X坐标
	        lp.y = 0; // 新位置Y坐标
 
	        dlg.show();
		dlg.getWindow().setContentView(view);
		WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
		params.width = 400;
		dlg.getWindow().setAttributes(params);
	}
	
	/**
	 * The adapter is created once, in the constructor, with an empty list.
	 */
	private void initAdapter()
	{
		if(adapter == null)
		{
			adapter = new UploadPhotoAdapter();
			List<Object> d = new ArrayList<Object>();
			adapter.setDatas(d);
		}
	}
	
	/**
	 * Caches the three child views of a cell so recycled cells skip findViewById.
	 */
	static class ViewHolder
	{
		MyImageView myImageView;
		ImageView delete;
		ImageView addFlag;
	}
	
	/**
	 * Each entry in datas is a Photo. The cells past the photos are made up by getItem from the
	 * two marker strings.
	 */
	private class UploadPhotoAdapter extends BaseAdapter
	{
		private List<Object> datas = new ArrayList<Object>();
		private int itemSize = 0;
		
		public UploadPhotoAdapter()
		{
			// Uses maxImgCount as it is at construction, which is always the default 6;
			// setGridView later replaces this size.
			this.itemSize = (int) (DeviceParameter.getScreenWidth(App.getInstance())/maxImgCount);
		}
		
		public void setItemSize(int size)
		{
			this.itemSize = size;
		}
		
		public void setDatas(List<Object> datas)
		{
			if(datas != null)
			{
				this.datas.clear();
				this.datas.addAll(datas);
				notifyDataSetChanged();
			}
		}
		
		public List<Object> getdatas()
		{
			return datas;
		}
		
		public List<Photo> getPhotoDatas()
		{
			List<Photo> p = new ArrayList<Photo>();
			for(Object obj : datas)
			{
				if(obj instanceof Photo)
				{
					p.add((Photo)obj);
				}
			}
			return p;
		}
		
		public void add(Photo photo)
		{
			if(photo != null)
			{
				this.datas.add(photo);
				notifyDataSetChanged();
				if(onPhotoChangedListener != null)
					onPhotoChangedListener.onPhotoChanged();
			}
		}
		
		public void remove(Photo photo)
		{
			if(photo != null)
			{
				datas.remove(photo);
				notifyDataSetChanged();
				if(onPhotoChangedListener != null)
					onPhotoChangedListener.onPhotoChanged();
			}
		}
		
		@Override
		public int getCount()
		{
			return maxImgCount;
		}

		@Override
		public Object getItem(int i)
		{
			// Example with maxImgCount 6 and 2 photos: cells 0 and 1 are photos, 2 to 4 are
			// placeholders and 5 is the add cell. With 6 photos, every cell is a photo and there
			// is no add cell.
			return i < datas.size() ? datas.get(i) : (i == maxImgCount-1 ? ADD_PHOTO : EMPTY_PHOTO);
		}

		@Override
		public long getItemId(int i)
		{
			return 0;
		}
		
		/**
		 * Must stay equal to the number of view types, so that recycled cells are only reused for
		 * their own type.
		 */
		@Override
		public int getViewTypeCount()
		{
			return 3;
		}
		
		@Override
		public int getItemViewType(int position)
		{
			Object obj = getItem(position);
			if(obj instanceof Photo)
			{
				return VIEW_TYPE_PHOTO;
			}
			else if(obj instanceof String)
			{
				return obj.equals(EMPTY_PHOTO) ? VIEW_TYPE_EMPTY:VIEW_TYPE_ADD;
			}
			return super.getItemViewType(position);
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup)
		{
			ViewHolder holder = null;
			if(view == null)
			{
				view = activity.getLayoutInflater().inflate(com.nordavio.activity.R.layout.grid_flexible_form_upload_item, viewGroup, false);
				holder = new ViewHolder();
				holder.myImageView = (MyImageView) view.findViewById(com.nordavio.activity.R.id.img);
				holder.delete = (ImageView) view.findViewById(com.nordavio.activity.R.id.delete);
				holder.addFlag = (ImageView) view.findViewById(com.nordavio.activity.R.id.add_flag);
				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}
			// Every cell is resized to a square of itemSize, including recycled ones, so that a
			// new size from setGridView reaches all cells.
			view.getLayoutParams().width = itemSize;
			view.getLayoutParams().height = itemSize;
			int viewType = getItemViewType(i);
			MLog.s("Flexible::viewtype:"+viewType);
			if(viewType == VIEW_TYPE_ADD)
			{
				holder.delete.setVisibility(View.GONE);
				holder.delete.setOnClickListener(null);
				holder.addFlag.setVisibility(View.VISIBLE);
				// The image is cleared so a recycled photo cell does not show its old picture
				// behind the add icon.
				holder.myImageView.setImageURI(null);
				holder.myImageView.setVisibility(View.INVISIBLE);
				if(((BaseActivity)activity).isNightMode){
					holder.addFlag.setImageResource(com.nordavio.activity.R.drawable.ic_flexible_form_upload_photo_add_night);
				}else{
					holder.addFlag.setImageResource(com.nordavio.activity.R.drawable.ic_flexible_form_upload_photo_add);
				}
			}
			else if(viewType == VIEW_TYPE_PHOTO)
			{
				final Photo photo = (Photo)getItem(i);
				holder.addFlag.setVisibility(View.GONE);
				holder.delete.setVisibility(View.VISIBLE);
				holder.myImageView.setVisibility(View.VISIBLE);
				holder.delete.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						MLog.s("Flexible::delete::remove");
						MLog.s("Flexible::photo:id:"+photo.getId());
						MLog.list("Flexible::list=", datas);
						// The listener is set again on each bind, so a recycled cell removes the
						// photo it shows now.
						remove(photo);
					}
				});
				ImageUtils.loadBitmap(photo.getPath(), holder.myImageView, view.getLayoutParams().width, view.getLayoutParams().height);
			}
			else if(viewType == VIEW_TYPE_EMPTY)
			{
				holder.addFlag.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
				holder.myImageView.setVisibility(View.VISIBLE);
				holder.myImageView.setImageResource(com.nordavio.activity.R.drawable.ic_flexible_form_upload_empty);
			}
			
			return view;
		}
	}
}
