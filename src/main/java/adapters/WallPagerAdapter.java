/*
 * Supplies ViewPager pages for a list of wallpaper URLs. instantiateItem inflates a page, starts a
 * Glide load for the URL at that position, adds the page to the container and returns the page
 * itself as the key object. isViewFromObject relies on that key being the view, and destroyItem
 * removes the same view when the pager drops it.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.obralix.tool.setcallertune.R;

import java.util.ArrayList;

/**
 * One full-screen page per wallpaper URL, behind ViewPager_Activity.
 */
public class WallPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> urls;

    public WallPagerAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_wall_pager, container, false);
        ImageView image = page.findViewById(R.id.pager_image);
        Glide.with(context).load(urls.get(position)).into(image);
        // PagerAdapter leaves attaching the page to the adapter, so the page must be added here.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
